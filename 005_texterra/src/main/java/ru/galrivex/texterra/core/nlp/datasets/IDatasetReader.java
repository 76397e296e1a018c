package ru.galrivex.texterra.core.nlp.datasets;

import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;

/**
 * This interface represents a dataset reader, it subsequently reads documents.
 * TODO more complicate id support
 *         
 */
public interface IDatasetReader {
	/**
	 * The result may be lazy, so its work happens while it is iterated.
	 */
	Iterable<INLPDocument> read();
}
