/*
 * Annotation that marks a subjective span, under the XML root name "subjectivity". It carries no
 * value; a span being present is the whole signal. Every constructor passes its arguments on to
 * Annotation.
 */
package ru.galrivex.texterra.core.nlp.datamodel;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Sentiment subjectivity (opinion/objectivity) annotation representation class.
 * 
 */
@Root(name = "subjectivity")
public class SentimentSubjectivity extends Annotation {
	private static final long serialVersionUID = -8059602603112868006L;

	public SentimentSubjectivity(IAnnotation other) {
		super(other);
	}

	public SentimentSubjectivity(INLPDocument doc, int start, int end) {
		super(doc, start, end);
	}

	public SentimentSubjectivity(INLPDocument doc) {
		super(doc);
	}

	/**
	 * Used by Simple XML to rebuild the span from the annotatedText, start and end elements.
	 */
	public SentimentSubjectivity(@Element(name = "annotatedText") String text, @Element(name = "start") int start, @Element(name = "end") int end) {
		super(text, start, end);
	}

	public SentimentSubjectivity(String text) {
		super(text);
	}


}
