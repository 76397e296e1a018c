/*
 * Annotates a span with the Concept it was resolved to, optionally with a confidence score.
 */
package ru.galrivex.texterra.core.nlp.datamodel;

import org.simpleframework.xml.Element;

import ru.galrivex.texterra.core.common.concept.Concept;

public class DisambiguatedPhrase extends ValuedAnnotation<Concept> {

    private static final long serialVersionUID = -1987875550137692720L;

    /**
     * Set only by the constructor taking a confidence; every other constructor leaves it at 0.0,
     * including the one annotated for Simple XML, which takes no confidence.
     */
    private double confidence;

    public DisambiguatedPhrase(IAnnotation other, Concept value) {
        super(other, value);
    }
    
    public DisambiguatedPhrase(IAnnotation other, Concept value, double confidence) {
        super(other, value);
        this.confidence = confidence;
    }

    public DisambiguatedPhrase(INLPDocument doc, int start, int end, Concept value) {
        super(doc, start, end, value);
    }

    public DisambiguatedPhrase(INLPDocument doc, Concept value) {
        super(doc, value);
    }


    public DisambiguatedPhrase(String text, Concept value) {
        super(text, value);
    }

    public DisambiguatedPhrase(@Element(name = "annotatedText") String text, @Element(name = "start") int start,
            @Element(name = "end") int end, @Element(name = "value") Concept value) {
        super(text, start, end, value);
    }
    
    /**
     * A result of 0.0 cannot tell an explicit zero score from a phrase built without one.
     */
    public double getConfidence() {
        return confidence;
    }

}
