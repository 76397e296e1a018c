package ru.galrivex.texterra.core.nlp.datamodel.spelling;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import ru.galrivex.texterra.core.nlp.datamodel.IAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.ValuedAnnotation;

/**
 * Text annotation with spelling suggestion.
 */
@Root(name="spellingSuggestion")
public class SpellingSuggestion extends ValuedAnnotation<String> {
    
    /**
     * For serialization.
     */
    private static final long serialVersionUID = -24253810236438211L;


    /**
     * Wraps another annotation.
     * 
     * @param ann
     *            the marked annotation
     * @param suggestion
     *            spelling correction suggestion
     */
    public SpellingSuggestion(final IAnnotation ann,
            final String suggestion) {
        // The suggestion becomes the annotation value for the wrapped span.
        super(ann, suggestion);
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
     * @param suggestion
     *            spelling correction suggestion
     */
    public SpellingSuggestion(final INLPDocument doc, final int from, final int to,
            final String suggestion) {
        // The offsets are half-open within the linked document.
        super(doc, from, to, suggestion);
    }
    
    /**
     * Creates an annotation for the whole document, linked to the given
     * document.
     * 
     * @param doc
     *            a document to bind to
     * @param suggestion
     *            spelling correction suggestion
     */
    public SpellingSuggestion(final INLPDocument doc, final String suggestion) {
        // The suggestion covers the entire document.
        super(doc, suggestion);
    }
    
    /**
     * Creates annotation on a piece of text without any links to the
     * originating document. Note that the document-specific information such as
     * <i>encoding</i>, <i>parameters</i> or <i>language</i> is assumed to be
     * unknown ({@link INLPDocument#UNKNOWN_OR_INCOMPATIBLE}).
     * 
     * @param text
     *            a piece of text
     * @param suggestion
     *            spelling correction suggestion
     */
    public SpellingSuggestion(
            final String text,
            final String suggestion) {
        // The whole text is the span, and no document is linked.
        super(text, suggestion);
    }

    /**
     * Creates annotation.
     * 
     * @param text
     *            a piece of text
     * @param start
     *            Annotation start
     * @param end
     *            Annotation end
     * @param suggestion
     *            spelling correction suggestion
     */
    public SpellingSuggestion(
            final @Element(name = "annotatedText") String text,
            final @Element(name = "start") int start,
            final @Element(name = "end") int end,
            final @Element(name = "value") String suggestion) {
        // The element names annotatedText, start, end and value bind XML fields to these
        // parameters, so renaming them breaks reading.
        super(text, start, end, suggestion);
    }

}
