/*
 * Attaches morphological properties, which are a part-of-speech tag plus optional extra
 * characters, to a text span. Every constructor forwards to ValuedAnnotation. POSTokenFactory
 * builds instances from an existing token, and the annotated constructor is used when reading XML.
 */
package ru.galrivex.texterra.core.nlp.datamodel.pos;

import org.simpleframework.xml.Element;

import ru.galrivex.texterra.core.nlp.datamodel.IAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.ValuedAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.pos.morph.IMorphProperties;

/**
 * Token with pos tag. <br>
 * 
 * <br>
 * The type of additional data is {@link IMorphProperties}.
 * 
 */
public class POSToken extends ValuedAnnotation<IMorphProperties> {
	private static final long serialVersionUID = 3046878185085907758L;

	public POSToken(IAnnotation other, IMorphProperties value) {
		super(other, value);
	}

	public POSToken(INLPDocument doc, int start, int end, IMorphProperties value) {
		super(doc, start, end, value);
	}
	
    /**
     * Simple XML maps the annotatedText, start, end and value elements onto these parameters when
     * it reads a stored token.
     */
    public POSToken(@Element(name = "annotatedText") String text,
            @Element(name = "start") int start, @Element(name = "end") int end,
            @Element(name = "value") IMorphProperties value) {
        super(text, start, end, value);
    }
}
