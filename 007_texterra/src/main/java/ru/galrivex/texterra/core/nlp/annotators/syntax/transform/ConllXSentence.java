package ru.galrivex.texterra.core.nlp.annotators.syntax.transform;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ru.galrivex.texterra.core.nlp.datamodel.Sentence;

/**
 * A sentence as a list of CoNLL-X tokens plus the source sentence it was built from; the list is
 * stored as given, not copied.
 */
public class ConllXSentence implements Iterable<ConllXToken> {
	private final Sentence original;
	private final List<ConllXToken> tokens;

	/**
	 * Later changes to the list show up in iteration, rows and toString.
	 */
	public ConllXSentence(Sentence original, List<ConllXToken> tokens) {
		this.original = original;
		this.tokens = tokens;
	}

	public Sentence getOriginal() {
		return original;
	}

	/**
	 * Returns one CoNLL-X row per token in sentence order, the input form the parser model takes.
	 */
	public List<String> getStringTokens() {
		List<String> result = new ArrayList<>(tokens.size());
		for (ConllXToken token : tokens) {
			result.add(token.toString());
		}
		return result;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		for (ConllXToken token : tokens) {
			// Every row ends with a newline, so the document adds the blank line that separates
			// sentences in CoNLL-X.
			builder = builder.append(token.toString()).append("\n");
		}
		// An empty sentence gives an empty string, so it adds no rows of its own.
		return builder.toString();
	}

	@Override
	public Iterator<ConllXToken> iterator() {
		// The iterator comes straight from the stored list, so any removal it allows changes this
		// sentence.
		return tokens.iterator();
	}
}
