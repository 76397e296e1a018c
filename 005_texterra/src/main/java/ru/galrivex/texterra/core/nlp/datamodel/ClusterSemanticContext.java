/*
 * Attaches an ISemanticContextValue to a span as an ISemanticContext. It adds no behaviour beyond
 * forwarding its constructors to ValuedAnnotation.
 */
package ru.galrivex.texterra.core.nlp.datamodel;

import org.simpleframework.xml.Element;

public class ClusterSemanticContext extends ValuedAnnotation<ISemanticContextValue> implements ISemanticContext<ISemanticContextValue>
{
    private static final long serialVersionUID = 5477220441385144110L;

    public ClusterSemanticContext(IAnnotation other, ISemanticContextValue value) {
        super(other, value);
    }

    public ClusterSemanticContext(INLPDocument doc, ISemanticContextValue value) {
        super(doc, value);
    }


    public ClusterSemanticContext(INLPDocument doc, int start, int end, ISemanticContextValue value) {
        super(doc, start, end, value);
    }

    public ClusterSemanticContext(String text, ISemanticContextValue value) {
        super(text, value);
    }

    /**
     * The annotated parameters let Simple XML rebuild an instance from its annotatedText, start,
     * end and value elements, including the context value.
     */
    public ClusterSemanticContext(
    		@Element(name = "annotatedText") String text,
    		@Element(name = "start") int start,
    		@Element(name = "end") int end,
    		@Element(name = "value") ISemanticContextValue value) {
    	super(text, start, end, value);
    }
}
