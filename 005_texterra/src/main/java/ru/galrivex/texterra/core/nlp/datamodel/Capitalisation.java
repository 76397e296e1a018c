/*
 * Marks a span as capitalisation; it adds no state and only forwards its five constructors to
 * Annotation.
 */
package ru.galrivex.texterra.core.nlp.datamodel;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The XML root is named capitalisation, and the inherited exact-class equals keeps instances
 * distinct from plain Annotations over the same span.
 */
@Root(name="capitalisation")
public class Capitalisation extends Annotation {

    private static final long serialVersionUID = -5640628867448962315L;

    public Capitalisation(IAnnotation other) {
        super(other);
    }

    public Capitalisation(INLPDocument doc, int start, int end) {
        super(doc, start, end);
    }

    public Capitalisation(INLPDocument doc) {
        super(doc);
    }

    public Capitalisation(@Element(name="annotatedText") String text, @Element(name="start") int start, @Element(name="end") int end) {
        super(text, start, end);
    }

    public Capitalisation(String text) {
        super(text);
    }
}
