/*
 * Turns a word into a normalized form; implementations must be serializable.
 */
package ru.galrivex.texterra.core.nlp.annotators.lemmatizer.wordProcessors;

import java.io.Serializable;

public interface IWordPreProcessor extends Serializable {
    String getLemma(String word);
}
