package ru.galrivex.texterra.core.nlp.datasets;

import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;

/**
 * Simplest dataset reader - just returns prepared documents, e.g. deserialized from files with another approach.
 *         
 */
public class ReadyDatasetReader implements IDatasetReader {
	private final Iterable<INLPDocument> documents;
	
	public ReadyDatasetReader(Iterable<INLPDocument> documents) {
		this.documents = documents;
	}
	
	@Override
	public Iterable<INLPDocument> read() {
		// The same iterable is returned on every call, so a one-pass iterable can be read only
		// once.
		return documents;
	}
}
