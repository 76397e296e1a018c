package ru.galrivex.texterra.utils.lemmatizer.factory;

import ru.galrivex.texterra.utils.lemmatizer.word.multilang.en.EnglishWordLemmatizer;

/**
 * Factory implementation for English text lemmatization
 * (based on MultilanguageLemmatizerFactory).
 *
 */
@SuppressWarnings("unused")
public class EnglishLemmatizerFactory
        extends MultilanguageLemmatizerFactory {

    /**
     * Class constructor
     */
    public EnglishLemmatizerFactory() {
        // English only, with the shared punctuation and uppercase stages around it.
        super(new EnglishWordLemmatizer());
    }

}
