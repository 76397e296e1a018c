/*
 * Marks a text span as a keyword and adds no data of its own. Each constructor passes its
 * arguments unchanged to the matching Annotation constructor.
 */
package ru.galrivex.texterra.core.nlp.datamodel;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "keyword")
public class Keyword extends Annotation {

	private static final long serialVersionUID = 4564427740694096806L;

	public Keyword(IAnnotation other) {
		super(other);
	}

	public Keyword(INLPDocument doc, int start, int end) {
		super(doc, start, end);
	}

	public Keyword(INLPDocument doc) {
		super(doc);
	}

	/**
	 * Simple XML binds annotatedText, start and end to these parameters when a keyword is read
	 * back.
	 */
	public Keyword(@Element(name = "annotatedText") String text, @Element(name = "start") int start,
			@Element(name = "end") int end) {
		super(text, start, end);
	}

	public Keyword(String text) {
		super(text);
	}
	
}
