/*
 * Attaches an IVector to a text span. The span can come from another annotation, from a document
 * with or without offsets, or from raw text with or without offsets, and every constructor passes
 * it straight to ValuedAnnotation.
 */
package ru.galrivex.texterra.core.nlp.datamodel.embedding;

import ru.galrivex.texterra.core.nlp.datamodel.IAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.ValuedAnnotation;

public class WordEmbedding extends ValuedAnnotation<IVector> {

	public WordEmbedding(IAnnotation other, IVector value) {
		super(other, value);
	}

	public WordEmbedding(INLPDocument doc, int start, int end, IVector value) {
		super(doc, start, end, value);
	}

	public WordEmbedding(INLPDocument doc, IVector value) {
		super(doc, value);
	}

	public WordEmbedding(String text, int start, int end, IVector value) {
		super(text, start, end, value);
	}

	public WordEmbedding(String text, IVector value) {
		super(text, value);
	}

	private static final long serialVersionUID = -5840629091829250096L;

}
