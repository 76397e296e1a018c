/*
 * Annotates a document or span with an ITexterraLanguage value. Each constructor forwards
 * unchanged to ValuedAnnotation, and the class adds no state of its own.
 */
package ru.galrivex.texterra.core.nlp.datamodel;

import org.simpleframework.xml.Element;

import ru.galrivex.texterra.utils.language.ITexterraLanguage;

public class Language extends ValuedAnnotation<ITexterraLanguage> {

	private static final long serialVersionUID = -3377633801493035281L;

	public Language(IAnnotation other, ITexterraLanguage value) {
		super(other, value);
	}

	public Language(INLPDocument doc, int start, int end, ITexterraLanguage value) {
		super(doc, start, end, value);
	}

	public Language(INLPDocument doc, ITexterraLanguage value) {
		super(doc, value);
	}

	/**
	 * Simple XML binds annotatedText, start, end and value to these parameters, so the language
	 * value must itself be readable by Simple XML.
	 */
	public Language(@Element(name = "annotatedText") String text, @Element(name = "start") int start,
			@Element(name = "end") int end, @Element(name = "value") ITexterraLanguage value) {
		super(text, start, end, value);
	}

	public Language(String text, ITexterraLanguage value) {
		super(text, value);
	}

}
