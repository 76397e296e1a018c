/*
 * Annotates a span with weighted concepts and reads those weights back. Constructors forward to
 * ValuedAnnotation. One method looks up a single concept's weight; the other returns the whole
 * weight map from the value.
 */
package ru.galrivex.texterra.core.nlp.datamodel;

import java.util.Map;

import org.simpleframework.xml.Element;

import ru.galrivex.texterra.core.common.concept.Concept;

public class KeyconceptsSemanticContext extends ValuedAnnotation<IWeightedSemanticContextValue> implements ISemanticContext<IWeightedSemanticContextValue> {

    private static final long serialVersionUID = -4161096587208376174L;
    
    /**
     * getKeywordness returns this as -1.0 for a concept missing from the weights. A caller can
     * tell it apart only if no stored weight equals -1.
     */
    private static final int NULL_KEYWORDNESS = -1;
    
    public KeyconceptsSemanticContext(IAnnotation other, IWeightedSemanticContextValue value) {
        super(other, value);
    }
    public KeyconceptsSemanticContext(INLPDocument doc, int start, int end, IWeightedSemanticContextValue value) {
        super(doc, start, end, value);
    }
    public KeyconceptsSemanticContext(INLPDocument doc, IWeightedSemanticContextValue value) {
        super(doc, value);
    }
    /**
     * Simple XML binds annotatedText, start, end and value to these parameters when reading.
     */
    public KeyconceptsSemanticContext(@Element(name = "annotatedText") String text, @Element(name = "start") int start, @Element(name = "end") int end, @Element(name = "value") IWeightedSemanticContextValue value) {
        super(text, start, end, value);
    }
    public KeyconceptsSemanticContext(String text, IWeightedSemanticContextValue value) {
        super(text, value);
    }
    
    
    /**
     * Checks containsKey, then reads the weight. Example: a concept weighted 0.7 returns 0.7, and
     * an absent one returns -1.0.
     */
    public double getKeywordness(Concept c) {
        if (value.getWeights().containsKey(c))
            return value.getWeights().get(c);
        else 
            return NULL_KEYWORDNESS;
    }
    
    /**
     * Returns the map exactly as the value's getWeights gives it, with no extra wrapping here.
     */
    public Map<Concept, Double> getWeightedConcepts() {
        return value.getWeights();
    }

}
