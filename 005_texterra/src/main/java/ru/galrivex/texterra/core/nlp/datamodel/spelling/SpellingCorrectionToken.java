package ru.galrivex.texterra.core.nlp.datamodel.spelling;

import org.simpleframework.xml.Element;

import ru.galrivex.texterra.core.nlp.datamodel.IAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.IToken;
import ru.galrivex.texterra.core.nlp.datamodel.ValuedAnnotation;

/**
 * Token with correction suggestion.
 *
 */
public class SpellingCorrectionToken extends ValuedAnnotation<String>
                                      implements IToken {

    /**
     * For serialization.
     */
    private static final long serialVersionUID = 4946989157673348104L;

    
    /**
     * Wraps another annotation and adds correction to it.
     * 
     * @param ann
     *            the marked token
     * @param correction
     *            correction suggestion
     */
    public SpellingCorrectionToken(final IAnnotation ann,
            final String correction) {
        // The correction is stored as the annotation value, and the wrapped span is kept.
        super(ann, correction);
    }
    
    /**
     * Creates an annotation with the specified boundaries, linked to the given
     * document and with correction.
     * 
     * @param doc
     *            a document to bind to
     * @param from
     *            beginning of the annotated area
     * @param to
     *            end of the annotated area (exclusive)
     * @param correction
     *            correction suggestion
     */
    public SpellingCorrectionToken(final INLPDocument doc, final int from,
            final int to, final String correction) {
        // The offsets are half-open; the correction replaces the text between from and to.
        super(doc, from, to, correction);
    }
    
    /**
     * Creates an annotation for the whole document and with correction, linked
     * to the given document.
     * 
     * @param doc
     *            a document to bind to
     * @param correction
     *            correction suggestion
     */
    public SpellingCorrectionToken(final INLPDocument doc, final String correction) {
        // The correction applies to the whole document span.
        super(doc, correction);
    }
    
    /**
     * Creates annotation on a piece of text and with correction without any
     * links to the originating document. Note that the document-specific
     * information such as <i>encoding</i>, <i>parameters</i> or <i>language</i>
     * is assumed to be unknown ({@link INLPDocument#UNKNOWN_OR_INCOMPATIBLE}).
     * 
     * @param text
     *            a piece of text
     * @param correction
     *            correction suggestion
     */
    public SpellingCorrectionToken(final String text, final String correction) {
        // The whole text is the token, and no document is linked.
        super(text, correction);
    }

    /**
     * Constructor for Simple framework XML.
     * 
     * @param text
     *            annotation text
     * @param start
     *            annotation start
     * @param end
     *            annotation end
     * @param value
     *            correction value
     */
    public SpellingCorrectionToken(
            final @Element(name = "annotatedText") String text,
            final @Element(name = "start") int start,
            final @Element(name = "end") int end,
            final @Element(name = "value") String value) {
        // The XML element names, including value for the correction, must match the serialized
        // form. This class declares no Root annotation, unlike the sibling spelling classes.
        super(text, start, end, value);
    }
    
}
