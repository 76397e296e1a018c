/*
 * Annotation type for a paragraph span, with no state of its own. Every constructor passes its
 * arguments on to Annotation.
 */
package ru.galrivex.texterra.core.nlp.datamodel;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Represents paragraph, i.e. a logical document fragment.
 */
@Root
public class Paragraph extends Annotation {
	private static final long serialVersionUID = 6191108445695395988L;

	public Paragraph(IAnnotation other) {
		super(other);
	}

	public Paragraph(INLPDocument doc, int start, int end) {
		super(doc, start, end);
	}

	public Paragraph(INLPDocument doc) {
		super(doc);
	}

	/**
	 * Used by Simple XML: binds the annotatedText, start and end elements to the span.
	 */
	public Paragraph(@Element(name = "annotatedText") String text, @Element(name = "start") int start, @Element(name = "end") int end) {
		super(text, start, end);
	}

	public Paragraph(String text) {
		super(text);
	}
}
