/*
 * Chains word pre-processors so that each one's output becomes the next one's input, in list
 * order; an empty list returns the word unchanged.
 */
package ru.galrivex.texterra.core.nlp.annotators.lemmatizer.wordProcessors;

import java.util.Arrays;
import java.util.List;

public class CompositeProcessor implements IWordPreProcessor {
    private static final long serialVersionUID = -9137991217766830222L;

    private final List<? extends IWordPreProcessor> preProcessors;
    
    public CompositeProcessor(List<? extends IWordPreProcessor> preProcessors) {
        this.preProcessors = preProcessors;
    }
    
    public CompositeProcessor(IWordPreProcessor... Processors) {
        // Arrays.asList wraps the given array rather than copying it, so later changes to the
        // array show through.
        this(Arrays.asList(Processors));
    }
    
    @Override
    public String getLemma(String word) {
        String lemma = word;
        for (IWordPreProcessor preProcessor : preProcessors) {
            lemma = preProcessor.getLemma(lemma);
        }
        return lemma;
    }
}
