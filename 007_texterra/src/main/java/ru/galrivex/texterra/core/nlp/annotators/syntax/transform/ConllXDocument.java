/*
 * Pairs the source INLPDocument with its CoNLL-X sentences. Iteration, toString, equals and
 * hashCode all work on these two fields, and sentences are visited in list order.
 */
package ru.galrivex.texterra.core.nlp.annotators.syntax.transform;

import java.util.Iterator;
import java.util.List;

import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;

public class ConllXDocument implements Iterable<ConllXSentence> {
	private final INLPDocument original;
	private final List<ConllXSentence> sentences;

	/**
	 * The list is kept by reference, not copied, so later changes by the caller show up in
	 * iteration, equals and hashCode.
	 */
	public ConllXDocument(INLPDocument original, List<ConllXSentence> sentences) {
		this.original = original;
		this.sentences = sentences;
	}

	public INLPDocument getOriginal() {
		return original;
	}

	public List<ConllXSentence> getSentences() {
		return sentences;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((original == null) ? 0 : original.hashCode());
		result = prime * result + ((sentences == null) ? 0 : sentences.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof ConllXDocument))
			return false;
		ConllXDocument other = (ConllXDocument)obj;
		if (original == null) {
			if (other.original != null)
				return false;
		} else if (!original.equals(other.original))
			return false;
		if (sentences == null) {
			if (other.sentences != null)
				return false;
		} else if (!sentences.equals(other.sentences))
			return false;
		return true;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		// Every sentence, the last one included, is followed by one newline; an empty list yields
		// an empty string.
		for (ConllXSentence sentence : sentences) {
			builder = builder.append(sentence.toString()).append("\n");
		}
		return builder.toString();
	}

	@Override
	public Iterator<ConllXSentence> iterator() {
		// Lets callers use for-each over sentences, as both transformers and the parser do.
		return sentences.iterator();
	}
}
