package ru.galrivex.texterra.core.nlp.datamodel;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Represents a stop word - a word which should be ignored by the processors and have low weight by search engines and classifiers.
 * For example, in English these words are articles and some prepositions.
 * 
 */
@Root(name = "stopWord")
public class StopWord extends Annotation {
	private static final long serialVersionUID = 2051486879577098150L;

	public StopWord(IAnnotation other) {
		super(other);
	}

	public StopWord(INLPDocument doc, int start, int end) {
		super(doc, start, end);
	}

	public StopWord(INLPDocument doc) {
		super(doc);
	}

	/**
	 * This is the constructor used for deserialization; renaming the element names breaks reading
	 * of previously stored documents.
	 */
	public StopWord(@Element(name = "annotatedText") String text, @Element(name = "start") int start, @Element(name = "end") int end) {
		super(text, start, end);
	}

	public StopWord(String text) {
		super(text);
	}

}
