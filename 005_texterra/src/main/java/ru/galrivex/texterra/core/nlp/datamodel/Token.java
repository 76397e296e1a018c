package ru.galrivex.texterra.core.nlp.datamodel;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Represents token, i.e. single word or a part of a sentence fragment.
 */
@Root(name = "token")
public class Token extends Annotation implements IToken {
	private static final long serialVersionUID = -3244193537195289196L;

	public Token(IAnnotation other) {
		super(other);
	}

	public Token(INLPDocument doc, int start, int end) {
		super(doc, start, end);
	}

	public Token(INLPDocument doc) {
		super(doc);
	}

	public Token(@Element(name = "annotatedText")  String text, @Element(name = "start") int start, @Element(name = "end") int end) {
		super(text, start, end);
	}

	public Token(String text) {
		super(text);
	}

	/**
	 * Returns annotation value as the covered token text. Has an alias: getText()
	 * 
	 * @return token text
	 */
	@Override
	public String getValue() {
		// The value is always the covered text, so it changes whenever the span or its document
		// text changes.
		return getText();
	}

}
