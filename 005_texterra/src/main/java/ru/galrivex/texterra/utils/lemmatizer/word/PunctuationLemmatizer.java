/*
 * Strips punctuation and symbol characters from a word by deleting every match of a fixed pattern.
 */
package ru.galrivex.texterra.utils.lemmatizer.word;

import java.util.regex.Pattern;

/**
 * Lemmatizes word by removing all punctuation from it
 *
 */
public class PunctuationLemmatizer implements IWordLemmatizer {

	private static final long serialVersionUID = -6743717724980266225L;
	private static final Pattern punctuationPattern = Pattern.compile("\\'|\\-|\\\u2013|\\!|\\\"|\\$|\\%|\\&|\\*|\\,|\\.|\\/|\\:|\\?|\\¡|\\¿" +
			"|\\\u2019|\\\u00A3|\\\u00A5|\\\u20AC|\\+|\\<|\\>|\\●|\\©|\\°|\\†|\\•|\\~|\\\\|\\`|\\;|\\[|\\]|\\{|\\}|\\=|\\#|\\@|\\^|\\(|\\)");

	@Override
	public String getLemma(String word) {
		// Each match is a single character, so "e-mail," becomes "email"; letters, digits and
		// whitespace are kept.
		return punctuationPattern.matcher(word).replaceAll("");
	}

}
