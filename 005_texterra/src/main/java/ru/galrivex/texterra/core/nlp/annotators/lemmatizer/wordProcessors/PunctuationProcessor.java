/*
 * Strips runs of punctuation and the listed symbols from both ends of a word while keeping any
 * inside it, so "(don't)." becomes "don't".
 */
package ru.galrivex.texterra.core.nlp.annotators.lemmatizer.wordProcessors;

import java.util.regex.Pattern;

public class PunctuationProcessor implements IWordPreProcessor {
    private static final long serialVersionUID = -4799936373855908214L;

    /**
     * With UNICODE_CHARACTER_CLASS, \p{Punct} matches Unicode punctuation as well as ASCII.
     */
    private static final String punctuationPattern = "[\\p{Punct}$£¥€+<>●©°~`=^]";
    private static final Pattern prefixPunctuationPattern = Pattern.compile("^" + punctuationPattern + "+", Pattern.UNICODE_CHARACTER_CLASS);
    private static final Pattern suffixPunctuationPattern = Pattern.compile(punctuationPattern + "+$", Pattern.UNICODE_CHARACTER_CLASS);

    @Override
    public String getLemma(String word) {
        // A word made only of such chars becomes empty here.
        word = prefixPunctuationPattern.matcher(word).replaceFirst("");
        word = suffixPunctuationPattern.matcher(word).replaceFirst("");
        return word;
    }
}
