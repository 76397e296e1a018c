/*
 * Turns Misspelling annotations already on a document into SpellingSuggestion annotations.
 * Subclasses supply the candidate generator and, optionally, a test of which words to try.
 * annotate asks canBeCorrected first, then getSuggestions, then drops every candidate the
 * vocabulary lacks. Each surviving candidate, duplicates included, becomes its own suggestion.
 */
package ru.galrivex.texterra.core.nlp.annotators.spelling;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.collections15.CollectionUtils;
import org.apache.commons.collections15.Predicate;

import ru.galrivex.modis.utils.collections.PackedStringSet;
import ru.galrivex.texterra.core.nlp.annotators.IAnnotator;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.spelling.Misspelling;
import ru.galrivex.texterra.core.nlp.datamodel.spelling.SpellingSuggestion;

public abstract class AbstractSpellingSuggester implements IAnnotator<SpellingSuggestion>
{
    protected final PackedStringSet vocabulary;
    /**
     * Reads the vocabulary field only when evaluated, so it works even though this initializer
     * runs before the constructor assigns that field.
     */
    protected final Predicate<String> containedInVocabulary = new Predicate<String>(){
        @Override
        public boolean evaluate(String candidate) {
            return vocabulary.contains(candidate);
        }
    };
    
    protected AbstractSpellingSuggester(PackedStringSet vocabulary)
    {
        this.vocabulary = vocabulary;
    }
    
    /**
     * Accepts every word by default; subclasses narrow it so getSuggestions runs only on words
     * they can handle.
     */
    protected boolean canBeCorrected(String incorrectWord)
    {
        return true;
    }
    
    /**
     * The returned list must allow element removal, because annotate filters it in place.
     */
    protected abstract List<String> getSuggestions(String incorrectWord);
    
    @Override
    public Collection<SpellingSuggestion> annotate(INLPDocument doc) {
        List<SpellingSuggestion> res = new LinkedList<SpellingSuggestion>();

        // only suggestions contained in the vocabulary are kept
        for( Misspelling misspelling: doc.getAnnotations(Misspelling.class)) {
            if (canBeCorrected(misspelling.getText()))
            {
                List<String> suggestions = getSuggestions(misspelling.getText());
                // CollectionUtils.filter removes failing elements from this same list rather than
                // returning a filtered copy.
                CollectionUtils.filter(suggestions, containedInVocabulary);
                for(String suggestion: suggestions)
                    res.add(new SpellingSuggestion(misspelling, suggestion));
            }
        }
        return res;
    }
}
