/*
 * Annotation whose value is one IWeightedSemanticContextValue, a weighted set of concepts. Through
 * ISemanticContext it serves as a semantic context. Every constructor hands the span and value on
 * to ValuedAnnotation.
 */
package ru.galrivex.texterra.core.nlp.datamodel;

import org.simpleframework.xml.Element;

public class SingleSenceSemanticContext extends ValuedAnnotation<IWeightedSemanticContextValue> implements ISemanticContext<IWeightedSemanticContextValue>{
	private static final long serialVersionUID = -4327684199310241702L;
	
	public SingleSenceSemanticContext(IAnnotation other,
			IWeightedSemanticContextValue value) {
		super(other, value);
	}

	public SingleSenceSemanticContext(INLPDocument doc, int start, int end,
			IWeightedSemanticContextValue value) {
		super(doc, start, end, value);
	}

	public SingleSenceSemanticContext(INLPDocument doc, IWeightedSemanticContextValue value) {
		super(doc, value);
	}

	/**
	 * Used by Simple XML: the "value" element becomes the weighted context value, next to the span
	 * elements annotatedText, start and end.
	 */
	public SingleSenceSemanticContext(@Element(name = "annotatedText") String text,
			@Element(name = "start") int start, @Element(name = "end") int end,
			@Element(name = "value")IWeightedSemanticContextValue value) {
		super(text, start, end, value);
	}

	public SingleSenceSemanticContext(String text, IWeightedSemanticContextValue value) {
		super(text, value);
	}

}
