/*
 * Marks a span with an ISemanticContextValue as an ISemanticContext. Every constructor only
 * forwards to ValuedAnnotation, leaving all state and checks to the superclasses.
 */
package ru.galrivex.texterra.core.nlp.datamodel;

public class AllDocumentMeaningsSemanticContext extends ValuedAnnotation<ISemanticContextValue> implements ISemanticContext<ISemanticContextValue>
{
    private static final long serialVersionUID = -2029395663434805520L;

    public AllDocumentMeaningsSemanticContext(IAnnotation other, ISemanticContextValue value) {
        super(other, value);
    }

    public AllDocumentMeaningsSemanticContext(INLPDocument doc, int start, int end, ISemanticContextValue value) {
        super(doc, start, end, value);
    }

    public AllDocumentMeaningsSemanticContext(INLPDocument doc, ISemanticContextValue value) {
        super(doc, value);
    }

    public AllDocumentMeaningsSemanticContext(String text, int start, int end, ISemanticContextValue value) {
        super(text, start, end, value);
    }

    public AllDocumentMeaningsSemanticContext(String text, ISemanticContextValue value) {
        super(text, value);
    }
}
