/*
 * A string-valued annotation that also implements IToken, so it can appear wherever tokens are
 * expected. Every constructor forwards unchanged to ValuedAnnotation.
 */
package ru.galrivex.texterra.core.nlp.datamodel;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * With no name given, Simple XML derives the root element name from the class.
 */
@Root
public class ModifiedTextToken extends ValuedAnnotation<String> implements IToken {
    
    private static final long serialVersionUID = -8010437388536379321L;

    /**
     * Simple XML binds annotatedText, start, end and value to these parameters when a token is
     * read back.
     */
    public ModifiedTextToken(@Element(name = "annotatedText") String text, @Element(name = "start") int start, @Element(name = "end") int end, @Element(name = "value") String value) {
        super(text, start, end, value);
    }

    public ModifiedTextToken(String text, String value) {
        super(text, value);
    }

    public ModifiedTextToken(IAnnotation other, String value) {
        super(other, value);
    }

    public ModifiedTextToken(INLPDocument doc, int start, int end, String value) {
        super(doc, start, end, value);
    }

    public ModifiedTextToken(INLPDocument doc, String value) {
        super(doc, value);
    }

}
