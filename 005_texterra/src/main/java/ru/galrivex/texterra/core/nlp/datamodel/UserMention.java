/*
 * Annotation that marks a user-mention span, under the XML root name "userMention". It has no
 * state of its own, and every constructor passes its arguments on to Annotation.
 */
package ru.galrivex.texterra.core.nlp.datamodel;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * User mention, e.g. a token with '@' symbol and login coming after it.
 */
@Root(name = "userMention")
public class UserMention extends Annotation {
	private static final long serialVersionUID = 1899165851083613455L;

	public UserMention(IAnnotation other) {
		super(other);
	}

	public UserMention(INLPDocument doc, int start, int end) {
		super(doc, start, end);
	}

	public UserMention(INLPDocument doc) {
		super(doc);
	}

	/**
	 * Used by Simple XML to rebuild the span from the annotatedText, start and end elements.
	 */
	public UserMention(@Element(name = "annotatedText") String text, @Element(name = "start") int start, @Element(name = "end") int end) {
		super(text, start, end);
	}

	public UserMention(String text) {
		super(text);
	}

}
