/*
 * Annotation that marks a URL span, under the XML root name "url". It has no state of its own, and
 * every constructor passes its arguments on to Annotation.
 */
package ru.galrivex.texterra.core.nlp.datamodel;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * URL address.
 */
@Root(name = "url")
public class URL extends Annotation {
	private static final long serialVersionUID = 8188648735554464123L;

	public URL(IAnnotation other) {
		super(other);
	}

	public URL(INLPDocument doc, int start, int end) {
		super(doc, start, end);
	}

	public URL(INLPDocument doc) {
		super(doc);
	}

	/**
	 * Used by Simple XML to rebuild the span from its elements.
	 */
	public URL(@Element(name = "annotatedText") String text, @Element(name = "start") int start, @Element(name = "end") int end) {
		super(text, start, end);
	}

	public URL(String text) {
		super(text);
	}

}
