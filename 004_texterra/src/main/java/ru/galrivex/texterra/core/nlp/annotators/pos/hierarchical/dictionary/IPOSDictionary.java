package ru.galrivex.texterra.core.nlp.annotators.pos.hierarchical.dictionary;

import ru.galrivex.texterra.core.nlp.datamodel.pos.morph.IMorphProperties;

/**
 * This interface determines part of speech dictionary.
 * It is possible to retrieve pos tags for some words.
 *
 * Instance of this interface may be built by POSDictionary.Builder class.
 *
 */
public interface IPOSDictionary {
	/**
	 * Returns the morph properties recorded for the word, or null when the word is absent.
	 */
	public IMorphProperties getPOSTag(String word);
}
