/*
 * Pairs a text span with a named-entity encoding value. Every constructor passes its arguments
 * straight to ValuedAnnotation and adds no logic of its own, and the class is final, so it cannot
 * be subclassed.
 */
package ru.galrivex.texterra.core.nlp.datamodel.ne.encoding;

import org.simpleframework.xml.Element;

import ru.galrivex.texterra.core.nlp.datamodel.IAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.ValuedAnnotation;

/**
 * Token with NE encoding.
 */
public final class NamedEntityEncodingToken extends
		ValuedAnnotation<INamedEntityEncoding> {

	private static final long serialVersionUID = -7345818281712012076L;

	public NamedEntityEncodingToken(IAnnotation other,
			INamedEntityEncoding value) {
		super(other, value);
	}

	public NamedEntityEncodingToken(INLPDocument doc, INamedEntityEncoding value) {
		super(doc, value);
    }

    public NamedEntityEncodingToken(INLPDocument doc, int start, int end, INamedEntityEncoding value) {
        super(doc, start, end, value);
    }

	public NamedEntityEncodingToken(String text, INamedEntityEncoding value) {
		super(text, value);
	}
	
	public NamedEntityEncodingToken(@Element(name = "annotatedText") String text, 
			                 @Element(name = "start") int start, 
			                 @Element(name = "end") int end, 
			                 @Element(name = "value") INamedEntityEncoding value) {
		super(text, start, end, value);
	}
}
