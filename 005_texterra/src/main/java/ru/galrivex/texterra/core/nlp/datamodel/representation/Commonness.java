package ru.galrivex.texterra.core.nlp.datamodel.representation;

import java.util.Map;

import ru.galrivex.texterra.core.common.concept.Concept;
import ru.galrivex.texterra.core.nlp.datamodel.IAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.ValuedAnnotation;

/**
 * This annotation type is used for storing fragment commonness information.
 */

public final class Commonness extends ValuedAnnotation<Map<Concept, Double>> {

    /**
     * Changing this value breaks deserialization of Commonness instances written before the
     * change.
     */
    private static final long serialVersionUID = 7884868239493080484L;

    /**
     * Wraps another annotation.
     * 
     * @param ann the marked annotation
     * @param score commonness value
     */
    public Commonness(final IAnnotation ann, final Map<Concept, Double> score) {
        // The map holds one commonness score per concept for the wrapped span; it is passed to the
        // superclass as given.
        super(ann, score);
    }

    /**
     * Creates an annotation with the specified boundaries, linked to the given
     * document.
     * 
     * @param doc a document to bind to
     * @param from start offset of the annotated piece of text
     * @param to end offset (exclusive) of the annotated piece of text
     * @param score commonness value
     */
    public Commonness(final INLPDocument doc, final int from, final int to, final Map<Concept, Double> score) {
        // The offsets are half-open, so from 3 and to 7 cover four characters; the score map is
        // kept as the annotation value.
        super(doc, from, to, score);
    }

    /**
     * Creates an annotation for the whole document, linked to the given
     * document.
     * 
     * @param doc a document to bind to
     * @param score commonness value
     */
    public Commonness(final INLPDocument doc, final Map<Concept, Double> score) {
        // The span is the whole document; the map may hold several concepts, each with its own
        // score.
        super(doc, score);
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
     * @param score commonness value
     */
    public Commonness(final String text, final int from, final int to, final Map<Concept, Double> score) {
        // Offsets count within the given text only, since no document is linked.
        super(text, from, to, score);
    }

    /**
     * Creates an annotation on a piece of text without any links to the
     * originating document. Note that the document-specific information such as
     * <i>encoding</i>, <i>parameters</i> or <i>language</i> is assumed to be
     * unknown ({@link INLPDocument#UNKNOWN_OR_INCOMPATIBLE}).
     * 
     * @param text a piece of text
     * @param score commonness value
     */
    public Commonness(final String text, final Map<Concept, Double> score) {
        // The whole text is the span, and the commonness map is its only value.
        super(text, score);
    }

}
