/*
 * Picks one lemma from a set of suggestions. Each suggestion is scored as its suffix length plus
 * its normal suffix length, and the lemma is built as stem plus normal suffix from the highest
 * scorer.
 */
package ru.galrivex.texterra.utils.lemmatizer.word.multilang.ru;

import java.util.Iterator;
import java.util.Set;

/**
 * This {@link ILemmaSuggestionChooser} implementation chooses
 * the suggestion with the longest combined suffix and normal suffix.
 * */
public class LengthBasedChooser
        implements ILemmaSuggestionChooser {
    private static final long serialVersionUID = 6336022703040284429L;

    @Override
    public String chooseSuggestion(Set<LemmaSuggestion> suggestions) {
        // An empty set yields an empty string instead of an error.
        if (suggestions.isEmpty()) {
            return "";
        }
        Iterator<LemmaSuggestion> iterSuggestions = suggestions.iterator();
        LemmaSuggestion suggestion = iterSuggestions.next();
        String resultLemma = constructLemma(suggestion);
        double max = computeLemmaSuggestionScore(suggestion);
        while (iterSuggestions.hasNext()) {
            suggestion = iterSuggestions.next();
            double currentScore = computeLemmaSuggestionScore(suggestion);
            // The strict comparison keeps the earliest suggestion in iteration order when scores
            // tie. For example, stem walk with suffix ed scores 2 and beats stem walke with suffix
            // d, which scores 1.
            if (currentScore > max) {
                max = currentScore;
                resultLemma = constructLemma(suggestion);
            }
        }

        return resultLemma;
    }

    private String constructLemma(LemmaSuggestion suggestion) {
        return suggestion.getStem() + suggestion.getNormalSuffix();
    }

    private double computeLemmaSuggestionScore(LemmaSuggestion suggestion) {
        return suggestion.getSuffix().length() + suggestion.getNormalSuffix().length();
    }
}
