package ru.galrivex.texterra.core.nlp.datamodel.representation;

import ru.galrivex.texterra.core.nlp.datamodel.IAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.ValuedAnnotation;

/**
 * This annotation type is used for storing fragments information measure information.
 */

public final class InfoMeasure extends ValuedAnnotation<Double> {

    /**
     * Changing this value breaks deserialization of InfoMeasure instances written before the
     * change.
     */
    private static final long serialVersionUID = 8661953742529453694L;
    
    /**
     * Wraps another annotation.
     * 
     * @param ann the marked annotation
     * @param score information measure value
     */
    public InfoMeasure(final IAnnotation ann, final Double score) {
        // The value is a boxed Double, so a null score can be passed through to the superclass.
        super(ann, score);
    }

    /**
     * Creates an annotation for the whole document, linked to the given
     * document.
     * 
     * @param doc a document to bind to
     * @param score information measure value
     */
    public InfoMeasure(final INLPDocument doc, final Double score) {
        // One information measure covers the entire document span.
        super(doc, score);
    }

    /**
     * Creates an annotation with the specified boundaries, linked to the given
     * document.
     * 
     * @param doc a document to bind to
     * @param from start offset of the annotated piece of text
     * @param to end offset (exclusive) of the annotated piece of text
     * @param score information measure value
     */
    public InfoMeasure(final INLPDocument doc, final int from, final int to, final Double score) {
        // The offsets are half-open, so from 0 and to 5 cover five characters.
        super(doc, from, to, score);
    }

    /**
     * Creates an annotation on a piece of text without any links to the
     * originating document. Note that the document-specific information such as
     * <i>encoding</i>, <i>parameters</i> or <i>language</i> is assumed to be
     * unknown ({@link INLPDocument#UNKNOWN_OR_INCOMPATIBLE}).
     * 
     * @param text a piece of text
     * @param score information measure value
     */
    public InfoMeasure(final String text, final Double score) {
        // With no document linked, encoding, parameters and language stay unknown.
        super(text, score);
    }

    /**
     * Creates annotation on a snippet of text without any links to the
     * originating document. Note that the document-specific information such as
     * <i>encoding</i>, <i>parameters</i> or <i>language</i> is assumed to be
     * unknown ({@link INLPDocument#UNKNOWN_OR_INCOMPATIBLE}).
     * 
     * @param text a snippet of text
     * @param from
     *            start offset within the <i>text</i>
     * @param to
     *            end offset (exclusive) within the <i>text</i>
     * @param score information measure value
     */
    public InfoMeasure(final String text, final int from, final int to, final Double score) {
        // Offsets count within the given text, not within any document.
        super(text, from, to, score);
    }


}
