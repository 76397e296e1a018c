/*
 * Annotation whose value is a polarity Direction, either POSITIVE or NEGATIVE. It is written to
 * XML under the root name "polarity". Every constructor hands the span and value on to
 * ValuedAnnotation.
 */
package ru.galrivex.texterra.core.nlp.datamodel;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Sentiment polarity annotation representation class.
 */
@Root(name = "polarity")
public class SentimentPolarity extends ValuedAnnotation<SentimentPolarity.Direction> {
	private static final long serialVersionUID = 3117808247721551978L;

	/**
	 * Sentiment polarity value class (POSITIVE or NEGATIVE).
	 */
	public static enum Direction {POSITIVE, NEGATIVE};

	/**
	 * Takes its span from another annotation and attaches the given direction to it.
	 */
	public SentimentPolarity(IAnnotation other, Direction value) {
		super(other, value);
	}

	public SentimentPolarity(INLPDocument doc, Direction value) {
		super(doc, value);
	}

	public SentimentPolarity(INLPDocument doc, int start, int end, Direction value) {
		super(doc, start, end, value);
	}

	public SentimentPolarity(String text, Direction value) {
		super(text, value);
	}

	/**
	 * Used by Simple XML: the "value" element is read as a Direction enum constant, next to
	 * annotatedText, start and end.
	 */
	public SentimentPolarity(@Element(name = "annotatedText") String text, @Element(name = "start") int start, @Element(name = "end") int end, @Element(name = "value") Direction value) {
		super(text, start, end, value);
	}

}
