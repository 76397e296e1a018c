package ru.galrivex.texterra.core.nlp.datamodel;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "hashtag")
public class Hashtag extends Annotation {

	private static final long serialVersionUID = 2935511601745679215L;

	public Hashtag(IAnnotation other) {
		super(other);
	}

	public Hashtag(INLPDocument doc, int start, int end) {
		super(doc, start, end);
	}

	public Hashtag(INLPDocument doc) {
		super(doc);
	}

	public Hashtag(@Element(name = "annotatedText") String text, @Element(name = "start") int start,
			@Element(name = "end") int end) {
		super(text, start, end);
	}

	public Hashtag(String text) {
		super(text);
	}
	
}
