package ru.galrivex.texterra.utils.lemmatizer.word;

import java.io.Serializable;

/**
 * Lemmatizer working on individual word basis
 *
 */
public interface IWordLemmatizer extends Serializable {

	/**
	 * A composite lemmatizer feeds each returned lemma into the next one.
	 */
	public String getLemma(String word);

}
