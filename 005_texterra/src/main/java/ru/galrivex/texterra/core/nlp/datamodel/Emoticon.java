/*
 * Marks a text span as an emoticon and adds no data of its own. Each constructor passes its
 * arguments unchanged to the matching Annotation constructor.
 */
package ru.galrivex.texterra.core.nlp.datamodel;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "emoticon")
public class Emoticon extends Annotation {

	private static final long serialVersionUID = 1306316143485438041L;

	public Emoticon(IAnnotation other) {
		super(other);
	}

	public Emoticon(INLPDocument doc, int start, int end) {
		super(doc, start, end);
	}

	public Emoticon(INLPDocument doc) {
		super(doc);
	}

	/**
	 * Simple XML binds the annotatedText, start and end elements to these parameters when an
	 * emoticon is read back.
	 */
	public Emoticon(@Element(name = "annotatedText") String text, @Element(name = "start") int start,
			@Element(name = "end") int end) {
		super(text, start, end);
	}

	public Emoticon(String text) {
		super(text);
	}
	
}
