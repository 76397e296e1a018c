/*
 * Wraps in a StopWord each token whose lowercased text is in the given set, in token order.
 */
package ru.galrivex.texterra.core.nlp.annotators;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.IToken;
import ru.galrivex.texterra.core.nlp.datamodel.StopWord;

/**
 * Annotates stop words with a provided set of stop words.
 * For example: "is", "a", "the"...
 *  
 *
 */
public class StopWordsAnnotator implements ISerializableAnnotator<StopWord>{
	
	private static final long serialVersionUID = 937984168646709091L;
	
	private final Set<String> stopWords;
	
	public StopWordsAnnotator(final Set<String> stopWords) {
		this.stopWords = stopWords;
	}

	@Override
	public Collection<StopWord> annotate(INLPDocument doc) {
		List<StopWord> res = new ArrayList<>();
		for (IToken token : doc.getAnnotations(IToken.class)) {
			// Only the token is lowercased, so the set must hold lowercase entries: a token The
			// matches an entry the, but an entry The would never match anything.
			if (stopWords.contains(token.getValue().toLowerCase())) {
				res.add(new StopWord(token));
			}
		}
		return res;
	}
}
