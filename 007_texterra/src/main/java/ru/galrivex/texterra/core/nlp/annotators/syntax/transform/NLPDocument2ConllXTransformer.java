/*
 * Builds a ConllXDocument from an annotated INLPDocument. For each Sentence annotation it collects
 * the contained tokens and numbers them from 1. It fills the lemma, POS tag and morphological
 * features from the Lemma and POSToken annotations that coincide with each token. The lookups go
 * through FastInRelationNLPDocument wrappers built once per transform call. Punctuation tokens
 * also get a one-letter spacing feature. The result keeps references to the source document and
 * tokens, so parse results can be mapped back.
 */
package ru.galrivex.texterra.core.nlp.annotators.syntax.transform;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import ru.galrivex.texterra.core.nlp.datamodel.FastInRelationNLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.IToken;
import ru.galrivex.texterra.core.nlp.datamodel.Lemma;
import ru.galrivex.texterra.core.nlp.datamodel.Sentence;
import ru.galrivex.texterra.core.nlp.datamodel.pos.POSToken;
import ru.galrivex.texterra.core.nlp.datamodel.pos.morph.IMorphProperties;
import ru.galrivex.texterra.core.nlp.datamodel.pos.morph.characters.IMorphCharacter;
import ru.galrivex.texterra.core.nlp.datamodel.relations.CoinsidesAnnotationRelation;
import ru.galrivex.texterra.core.nlp.datamodel.relations.CoinsidesAnnotationRelationCacheBuilder;
import ru.galrivex.texterra.core.nlp.datamodel.relations.ContainsAnnotationRelation;
import ru.galrivex.texterra.core.nlp.datamodel.relations.ContainsAnnotationRelationCacheBuilder;
import ru.galrivex.texterra.core.nlp.datamodel.relations.IAnnotationRelation;
import ru.galrivex.texterra.core.nlp.datamodel.relations.IAnnotationRelationCacheBuilder;

public class NLPDocument2ConllXTransformer {

	/**
	 * Static and shared by all instances; each relation here is paired with the cache builder of
	 * the same kind inside transform.
	 */
	private static final IAnnotationRelation coinsides = new CoinsidesAnnotationRelation();
	private static final IAnnotationRelationCacheBuilder coinsidesCacheBuilder = new CoinsidesAnnotationRelationCacheBuilder();
	private static final IAnnotationRelation contains = new ContainsAnnotationRelation();
	private static final IAnnotationRelationCacheBuilder containsCacheBuilder = new ContainsAnnotationRelationCacheBuilder();

	public ConllXDocument transform(INLPDocument nlpDoc) {
		// Three wrappers are stacked, each for one type pair: sentence contains token, token
		// coincides with POS token, and token coincides with lemma. These are exactly the three
		// relation queries made below.
		INLPDocument fastNLPDoc = new FastInRelationNLPDocument(
				nlpDoc, Sentence.class, IToken.class, containsCacheBuilder);
		fastNLPDoc = new FastInRelationNLPDocument(
				fastNLPDoc, IToken.class, POSToken.class, coinsidesCacheBuilder);
		fastNLPDoc = new FastInRelationNLPDocument(
				fastNLPDoc, IToken.class, Lemma.class, coinsidesCacheBuilder);

		// Sentences are read from the unwrapped document; only the relation queries go through the
		// wrappers.
		List<Sentence> origSentences = nlpDoc.getAnnotations(Sentence.class);
		List<ConllXSentence> conllSentences = new ArrayList<>(origSentences.size());
		for (Sentence sentence : origSentences) {
			conllSentences.add(transformSentence(fastNLPDoc, sentence));
		}
		return new ConllXDocument(nlpDoc, conllSentences);
	}

	private ConllXSentence transformSentence(INLPDocument nlpDoc, Sentence sentence) {
		List<IToken> tokens = nlpDoc.getInRelationAnnotations(sentence,
				contains, IToken.class);
		List<ConllXToken> result = new ArrayList<>(tokens.size());
		for (int i = 0; i < tokens.size(); i++) {
			// Neighbours are passed so punctuation spacing can be judged, with null standing in
			// for the missing side of the first and last tokens; ids start at 1 to match CoNLL-X
			// and MaltParser node numbering.
			result.add(transformToken(nlpDoc, (i > 0) ? tokens.get(i - 1) : null, 
					tokens.get(i), (i < tokens.size() - 1) ? tokens.get(i + 1) : null, i + 1));
		}
		return new ConllXSentence(sentence, result);
	}

	// NLPDocument token into CONLL-X format
	private ConllXToken transformToken(INLPDocument nlpDoc, IToken prevToken, IToken token,
			IToken nextToken, int id) {
		String form = token.getValue();
		// Takes the first coinciding lemma; a token with none makes get(0) throw
		// IndexOutOfBoundsException. The no-argument toUpperCase uses the default locale.
		String lemma = nlpDoc.getInRelationAnnotations(token,
				coinsides, Lemma.class)
				.get(0).getValue().toUpperCase();
		POSToken posToken = nlpDoc
				.getInRelationAnnotations(token, coinsides, POSToken.class)
				.get(0);
		IMorphProperties posTag = posToken.getValue();

		Collection<String> feats = new HashSet<>();
		if(posTag.isPunctuation()) {
			feats.add(getPunctuationMorphProperties(prevToken, token, nextToken));
		}
		String posTagValue = posTag.getPOSTag().getTag();
		feats.addAll(generateFeats(posTag));
		// The same tag fills both the coarse and the fine POS columns.
		return new ConllXToken(token, id, form, posTagValue,
				posTagValue, lemma, feats);
	}

	private String getPunctuationMorphProperties(IToken prev, IToken punct, IToken next) {
		// A side counts as spaced only when a neighbour exists and there is a gap between the
		// offsets. Example: prev ends at 1, punct spans 2 to 3, next starts at 4, so both tests
		// are true and the result is "n". Left only gives "r", right only gives "l", and neither
		// gives "b".
		boolean leftSpace = (prev != null && prev.getEnd() < punct.getStart());
		boolean rightSpace = (next != null && punct.getEnd() < next.getStart());
		if(leftSpace) 
			return rightSpace ? "n" : "r";
		else 
			return rightSpace ? "l" : "b";
	}

	private Collection<String> generateFeats(IMorphProperties morphProperties) {
		Collection<IMorphCharacter> morphCharacters = morphProperties.getMorphCharacters();
		// Returns a shared immutable empty list; the caller only reads it through addAll.
		if (morphCharacters.isEmpty()) return Collections.emptyList();
		Collection<String> result = new ArrayList<>(morphCharacters.size());
		for (IMorphCharacter mc : morphCharacters) {
			// Values are used as given; duplicate values collapse because transformToken gathers
			// them into a HashSet.
			result.add(mc.getValue());
		}
		return result;
	}
}
