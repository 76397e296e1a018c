/*
 * Bundles what lemmatization needs: one trie root per part-of-speech tag, the pre-processor
 * applied to input words, and the char that marks whole-word entries in those tries. All fields
 * are fixed at construction.
 */
package ru.galrivex.texterra.core.nlp.annotators.lemmatizer.model;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

import ru.galrivex.texterra.core.nlp.annotators.lemmatizer.wordProcessors.IWordPreProcessor;
import ru.galrivex.texterra.core.nlp.datamodel.pos.IPOSTag;

public class LemmaGenModel implements Serializable {
    private static final long serialVersionUID = -2684367530898906509L;

    private final IWordPreProcessor preProcessor;
    private final Map<IPOSTag, CharTrieNode> model;
    private final char endOfWordChar;
    
    public LemmaGenModel(IWordPreProcessor preProcessor, Map<IPOSTag, CharTrieNode> model, 
            char endOfWordChar) {
        // These checks run only when assertions are enabled, and the end-of-word char is not
        // checked at all.
        assert preProcessor != null;
        assert model != null;
        
        this.preProcessor = preProcessor;
        this.model = model;
        this.endOfWordChar = endOfWordChar;
    }
    
    /**
     * Null for a tag that has no trie.
     */
    public CharTrieNode getRootNode(IPOSTag posTag) {
        return model.get(posTag);    
    }
    
    public Set<IPOSTag> getPOSTags() {
        return model.keySet();
    }
    
    public IWordPreProcessor getWordPreProcessor() {
        return preProcessor;
    }
    
    public char getEndOfWordChar() {
        return endOfWordChar;
    }
}
