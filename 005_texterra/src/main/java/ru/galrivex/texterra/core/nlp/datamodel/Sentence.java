/*
 * Annotation type for a sentence span, with no state of its own. Every constructor passes its
 * arguments on to Annotation.
 */
package ru.galrivex.texterra.core.nlp.datamodel;

import org.simpleframework.xml.Element;

/**
 * Represents sentence, i.e. a linguistic document fragment
 * 
 */
public class Sentence extends Annotation {
	private static final long serialVersionUID = 8971208851985981789L;

	public Sentence(IAnnotation other) {
		super(other);
	}

	public Sentence(INLPDocument doc, int start, int end) {
		super(doc, start, end);
	}

	public Sentence(INLPDocument doc) {
		super(doc);
	}

	/**
	 * Used by Simple XML: the annotatedText, start and end elements become the span of the
	 * sentence.
	 */
	public Sentence(@Element(name = "annotatedText") String text, @Element(name = "start") int start, @Element(name = "end") int end) {
		super(text, start, end);
	}

	public Sentence(String text) {
		super(text);
	}

}
