package ru.galrivex.texterra.core.nlp.datamodel.spelling;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import ru.galrivex.texterra.core.nlp.datamodel.Annotation;
import ru.galrivex.texterra.core.nlp.datamodel.IAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;

/**
 * Misspelled word in text.
 */
@Root(name="misspelling")
public class Misspelling extends Annotation {
    
    /**
     * For serialization.
     */
    private static final long serialVersionUID = 348887027486740618L;

    
    /**
     * Wraps another annotation.
     * 
     * @param ann
     *            the marked annotation
     */
    public Misspelling(final IAnnotation ann) {
        // This is the form used when a checker flags an existing token as misspelled.
        super(ann);
    }
    
    /**
     * Creates an annotation with the specified boundaries, linked to the given
     * document.
     * 
     * @param doc
     *            a document to bind to
     * @param from
     *            start offset of the annotated piece of text
     * @param to
     *            end offset (exclusive) of the annotated piece of text
     */
    public Misspelling(final INLPDocument doc, final int from, final int to) {
        // The offsets are half-open, so from 10 and to 14 mark a four-letter word.
        super(doc, from, to);
    }
    
    /**
     * Creates an annotation for the whole document, linked to the given
     * document.
     * 
     * @param doc
     *            a document to bind to
     */
    public Misspelling(final INLPDocument doc) {
        // The whole document is marked as one misspelling.
        super(doc);
    }
    
    /**
     * Creates annotation on a piece of text without any links to the
     * originating document. Note that the document-specific information such as
     * <i>encoding</i>, <i>parameters</i> or <i>language</i> is assumed to be
     * unknown ({@link INLPDocument#UNKNOWN_OR_INCOMPATIBLE}).
     * 
     * @param text
     *            a piece of text
     */
    public Misspelling(
            final String text) {
        // The whole text is the misspelled span, and no document is linked.
        super(text);
    }
    
    /**
     * Constructor for Simple framework XML.
     * 
     * @param text
     *            a piece of text
     * @param start
     *            Annotation start
     * @param end
     *            Annotation end
     */
    public Misspelling(
            final @Element(name = "annotatedText") String text,
            final @Element(name = "start") int start,
            final @Element(name = "end") int end) {
        // The element names annotatedText, start and end must match the XML written for this
        // class, or reading it back fails.
        super(text, start, end);
    }
}
