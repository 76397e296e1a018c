package ru.galrivex.texterra.core.nlp.datamodel;

import org.simpleframework.xml.Element;

public class Frame extends MeaningPhrase {
	private static final long serialVersionUID = 2551266061362829971L;

	public Frame(IAnnotation other, MeaningPhrase.MeaningsWithCommonness value) {
		super(other, value);
	}

	public Frame(INLPDocument doc, int start, int end, MeaningPhrase.MeaningsWithCommonness value) {
		super(doc, start, end, value);
	}

	public Frame(INLPDocument doc, MeaningPhrase.MeaningsWithCommonness value) {
		super(doc, value);
	}

	public Frame(@Element(name = "annotatedText") String text, @Element(name = "start") int start,
			@Element(name = "end") int end, @Element(name = "value") MeaningPhrase.MeaningsWithCommonness value) {
		super(text, start, end, value);
	}

	public Frame(String text, MeaningPhrase.MeaningsWithCommonness value) {
		super(text, value);
	}
}
