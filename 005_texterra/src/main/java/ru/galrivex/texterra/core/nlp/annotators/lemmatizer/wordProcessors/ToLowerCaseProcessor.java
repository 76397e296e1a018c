/*
 * Lowercases the word using the JVM's default locale, as argument-less toLowerCase() does.
 */
package ru.galrivex.texterra.core.nlp.annotators.lemmatizer.wordProcessors;

public class ToLowerCaseProcessor implements IWordPreProcessor {
    private static final long serialVersionUID = 1531712445089479189L;

    @Override
    public String getLemma(String word) {
        return word.toLowerCase();
    }
}
