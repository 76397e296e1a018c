/*
 * Builds a multilanguage lemmatizer pipeline with two language lemmatizers, Russian followed by
 * English, wrapped in the base factory's pretreatment and posttreatment stages.
 */
package ru.galrivex.texterra.utils.lemmatizer.factory;

import ru.galrivex.texterra.utils.lemmatizer.TexterraLemmatizerException;
import ru.galrivex.texterra.utils.lemmatizer.word.multilang.en.EnglishWordLemmatizer;
import ru.galrivex.texterra.utils.lemmatizer.word.multilang.ru.RussianWordLemmatizer;

/**
 * Factory implementation for Russian text lemmatization
 * (based on MultilanguageLemmatizerFactory).
 *
 */
@SuppressWarnings("unused")
public class RussianLemmatizerFactory
        extends MultilanguageLemmatizerFactory {

    /**
     * Class constructor
     * @throws TexterraLemmatizerException
     */
    public RussianLemmatizerFactory() throws TexterraLemmatizerException {
        // The Russian lemmatizer is obtained through getInstance, while a new English lemmatizer
        // is created per factory. The order of arguments fixes their order in the registered list.
        super(RussianWordLemmatizer.getInstance(), new EnglishWordLemmatizer());
    }

}
