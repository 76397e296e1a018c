/*
 * Normalizes a word to upper case using the default locale, so case differences vanish.
 */
package ru.galrivex.texterra.utils.lemmatizer.word;

/**
 * Transforms string to upper case
 * 
 *
 */
public class UppercaseLemmatizer implements IWordLemmatizer {

	private static final long serialVersionUID = -1837465854913431141L;

	@Override
	public String getLemma(String word) {
		return word.toUpperCase();
	}

}
