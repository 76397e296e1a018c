/*
 * Applies several word lemmatizers one after another, in list order; with an empty list the word
 * comes back unchanged.
 */
package ru.galrivex.texterra.utils.lemmatizer.word;

import java.util.Arrays;
import java.util.List;

/**
 * Lemmatizer combining several lemmatizers
 *
 */
public class CompositeWordLemmatizer implements IWordLemmatizer {

	private static final long serialVersionUID = -9137991217766830222L;
	private final List<? extends IWordLemmatizer> lemmatizers;

	/**
	 * Construct a lemmatizer from list of lemmatizers
	 */
	public CompositeWordLemmatizer(List<? extends IWordLemmatizer> lemmatizers) {
		this.lemmatizers = lemmatizers;
	}

	public CompositeWordLemmatizer(IWordLemmatizer ... lemmatizers) {
		this(Arrays.asList(lemmatizers));
	}

	@Override
	public String getLemma(String word) {
		String lemma = word;
		for (IWordLemmatizer lemmatizer : lemmatizers) {
			// Each step takes the previous step's output, e.g. "Don't" passed through punctuation
			// removal then uppercasing becomes "Dont", then "DONT".
			lemma = lemmatizer.getLemma(lemma);
		}
		return lemma;
	}

}
