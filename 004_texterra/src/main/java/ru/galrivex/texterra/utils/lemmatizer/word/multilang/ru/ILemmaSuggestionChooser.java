package ru.galrivex.texterra.utils.lemmatizer.word.multilang.ru;

import java.io.Serializable;
import java.util.Set;

public interface ILemmaSuggestionChooser
        extends Serializable {
    /**
     * This method takes a set of possible lemmas and returns
     * the suggestion believed to be the best one
     * @param suggestions
     * @return the best suggestion
     * */
    String chooseSuggestion(Set<LemmaSuggestion> suggestions);
}
