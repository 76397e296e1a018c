/*
 * Wraps another reader and yields only the documents for which the predicate evaluates true, in
 * the wrapped reader's order.
 */
package ru.galrivex.texterra.core.nlp.datasets;

import java.util.Iterator;

import org.apache.commons.collections15.Predicate;
import org.apache.commons.collections15.iterators.FilterIterator;

import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;

/**
 * IDataset reader to filter documents.
 *         
 */
public class FilteringDatasetReader implements IDatasetReader {
	private final IDatasetReader reader;
	private final Predicate<? super INLPDocument> predicate;
	
	
	public FilteringDatasetReader(IDatasetReader reader, Predicate<? super INLPDocument> predicate) {
		this.reader = reader;
		this.predicate = predicate;
	}
	
	@Override
	public Iterable<INLPDocument> read() {
		return new Iterable<INLPDocument>() {
			
			@Override
			public Iterator<INLPDocument> iterator() {
				// Each iterator() call invokes reader.read() again, so every pass over the result
				// re-reads the source and applies the predicate anew.
				return new FilterIterator<INLPDocument>(reader.read().iterator(), predicate);
			}
		};		
	}
}
