/*
 * Annotates a span with a Domain value, forwarding all five constructors to ValuedAnnotation.
 */
package ru.galrivex.texterra.core.nlp.datamodel;

import org.simpleframework.xml.Element;

import ru.galrivex.texterra.core.common.concept.Domain;

/**
 * Adds no fields of its own; equality and serialization behaviour are inherited from the
 * superclasses.
 */
public class DomainAnnotation extends ValuedAnnotation<Domain>
{
    private static final long serialVersionUID = -3319321301287948311L;

    public DomainAnnotation(IAnnotation other, Domain value) {
        super(other, value);
    }

    public DomainAnnotation(INLPDocument doc, Domain value) {
        super(doc, value);
    }

    public DomainAnnotation(INLPDocument doc, int start, int end, Domain value) {
        super(doc, start, end, value);
    }

    public DomainAnnotation(String text, Domain value) {
        super(text, value);
    }

    /**
     * The parameter annotations let Simple XML rebuild the annotation from its annotatedText,
     * start, end and value elements.
     */
    public DomainAnnotation(
    		@Element(name = "annotatedText") String text,
    		@Element(name = "start") int start,
    		@Element(name = "end") int end,
    		@Element(name = "value") Domain value) {
    	super(text, start, end, value);
    }
}
