package ru.galrivex.texterra.core.nlp.datamodel;

import java.util.List;

/**
 * N-gram annotation representation class. It is a {@link ValuedAnnotation} with value (N individual annotations).
 *
 * @param <T> type of value annotation
 */
public class NGram<T extends IAnnotation> extends ValuedAnnotation<List<T>> {
	private static final long serialVersionUID = 1482585908507500284L;

	/**
	 * Each element of the list is one of the N parts; N is the list size and is not checked
	 * against the span.
	 */
	public NGram(IAnnotation other, List<T> value) {
		super(other, value);
	}

	public NGram(INLPDocument doc, int start, int end, List<T> value) {
		super(doc, start, end, value);
	}

	public NGram(INLPDocument doc, List<T> value) {
		super(doc, value);
	}

	public NGram(String text, int start, int end, List<T> value) {
		super(text, start, end, value);
	}

	public NGram(String text, List<T> value) {
		super(text, value);
	}
}
