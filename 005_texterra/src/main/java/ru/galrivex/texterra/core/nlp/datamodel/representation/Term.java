package ru.galrivex.texterra.core.nlp.datamodel.representation;

import ru.galrivex.texterra.core.nlp.datamodel.Annotation;
import ru.galrivex.texterra.core.nlp.datamodel.IAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;

/**
 * A marker annotation with no value; the class itself is the only information it carries.
 */
public final class Term extends Annotation {

    /**
     * Changing this value breaks deserialization of Term instances written before the change.
     */
    private static final long serialVersionUID = -6364904168068830741L;

    /**
     * Wraps another annotation.
     * 
     * @param ann the marked annotation
     */
    public Term(final IAnnotation ann) {
        // The result has the same span as the wrapped annotation, now typed as a Term.
        super(ann);
    }

    /**
     * Creates an annotation with the specified boundaries, linked to the given
     * document.
     * 
     * @param doc a document to bind to
     * @param from start offset of the annotated piece of text
     * @param to end offset (exclusive) of the annotated piece of text
     */
    public Term(final INLPDocument doc, final int from, final int to) {
        // The offsets are half-open: to is one past the last character of the term.
        super(doc, from, to);
    }

    /**
     * Creates an annotation for the whole document, linked to the given
     * document.
     * 
     * @param doc a document to bind to
     */
    public Term(final INLPDocument doc) {
        // The span is the whole document.
        super(doc);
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
     */
    public Term(final String text, final int from, final int to) {
        // Offsets count within the given text, since no document is linked.
        super(text, from, to);
    }

    /**
     * Creates an annotation on a piece of text without any links to the
     * originating document. Note that the document-specific information such as
     * <i>encoding</i>, <i>parameters</i> or <i>language</i> is assumed to be
     * unknown ({@link INLPDocument#UNKNOWN_OR_INCOMPATIBLE}).
     * 
     * @param text a piece of text
     */
    public Term(final String text) {
        // The whole text counts as one term.
        super(text);
    }

}
