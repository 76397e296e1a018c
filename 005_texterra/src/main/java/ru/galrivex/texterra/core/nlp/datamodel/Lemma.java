/*
 * Annotates a document or span with a string value. Every constructor forwards unchanged to
 * ValuedAnnotation.
 */
package ru.galrivex.texterra.core.nlp.datamodel;

import org.simpleframework.xml.Element;

public class Lemma extends ValuedAnnotation<String> {

	private static final long serialVersionUID = -171514805751209694L;

	public Lemma(IAnnotation other, String value) {
		super(other, value);
	}

	public Lemma(INLPDocument doc, int start, int end, String value) {
		super(doc, start, end, value);
	}

	public Lemma(INLPDocument doc, String value) {
		super(doc, value);
	}

	/**
	 * Simple XML binds annotatedText, start, end and value to these parameters when a lemma is
	 * read back.
	 */
	public Lemma(@Element(name = "annotatedText") String text, @Element(name = "start") int start,
			@Element(name = "end") int end, @Element(name = "value") String value) {
		super(text, start, end, value);
	}

	public Lemma(String text, String value) {
		super(text, value);
	}

}
