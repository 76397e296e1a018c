package ru.galrivex.texterra.utils.lemmatizer.factory;

import ru.galrivex.texterra.utils.lemmatizer.word.IWordLemmatizer;

/**
 * Lemmatization utilizing public interface with corresponding
 * implementation.
 *
 */
public interface ILemmatizerFactory {

    /**
     * Word lemmatizer creation entry point.
     * @return IWordLemmatizer
     */
    IWordLemmatizer createWordLemmatizer();

}
