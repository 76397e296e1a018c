/*
 * Holds a Boolean value over a whole document or a span. Every constructor forwards its arguments
 * unchanged to ValuedAnnotation. The class is final and declares no Simple XML parameter bindings.
 */
package ru.galrivex.texterra.core.nlp.datamodel;

public final class IsTweet extends ValuedAnnotation<Boolean> {
	
	private static final long serialVersionUID = 4281182567029355264L;
	
	public IsTweet(IAnnotation other, Boolean value) {
		super(other, value);
	}

	public IsTweet(INLPDocument doc, Boolean value) {
		super(doc, value);
	}

	public IsTweet(INLPDocument doc, int start, int end, Boolean value) {
		super(doc, start, end, value);
	}

	public IsTweet(String text, Boolean value) {
		super(text, value);
	}

	public IsTweet(String text, int start, int end, Boolean value) {
		super(text, start, end, value);
	}

}
