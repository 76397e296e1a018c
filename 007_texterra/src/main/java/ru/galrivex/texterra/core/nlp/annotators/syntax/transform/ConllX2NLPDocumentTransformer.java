/*
 * Turns a parsed CoNLL-X document into SyntaxRelation annotations, exactly one per token, by
 * resolving each token's numeric head to the head token's original IToken. Sentences are handled
 * one at a time, so head ids are looked up only within their own sentence.
 */
package ru.galrivex.texterra.core.nlp.annotators.syntax.transform;

import gnu.trove.map.TIntObjectMap;
import gnu.trove.map.hash.TIntObjectHashMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ru.galrivex.texterra.core.exceptions.TexterraSystemException;
import ru.galrivex.texterra.core.nlp.datamodel.syntax.ISyntaxRelationValue;
import ru.galrivex.texterra.core.nlp.datamodel.syntax.RootSyntaxRelationValue;
import ru.galrivex.texterra.core.nlp.datamodel.syntax.SyntaxRelation;
import ru.galrivex.texterra.core.nlp.datamodel.syntax.SyntaxRelationValue;

public class ConllX2NLPDocumentTransformer {

	// CONLL-X dependency type into NLPDocument annotation
	public Collection<SyntaxRelation> transform(ConllXDocument conllDoc) {
		List<SyntaxRelation> result = new ArrayList<>();
		for (ConllXSentence sentence : conllDoc) {
			result.addAll(transformSentence(sentence));
		}
		return result;
	}

	private Collection<SyntaxRelation> transformSentence(
			ConllXSentence sentence) {
		// Filled in a first pass so that heads appearing later in the sentence can still be
		// resolved; a duplicate id would keep the last token.
		TIntObjectMap<ConllXToken> map = new TIntObjectHashMap<ConllXToken>();

		for (ConllXToken token : sentence) {
			map.put(token.getId(), token);
		}
		List<SyntaxRelation> result = new ArrayList<>();

		for (ConllXToken token : sentence) {
			ISyntaxRelationValue relationValue;
			int headId = token.getHead();
			// Head 0 is the CoNLL-X root, and the root value carries no relation label.
			if (headId == 0) {
				relationValue = new RootSyntaxRelationValue();
			} else {
				ConllXToken headToken = map.get(token.getHead());
				// The head id names no token of this sentence; for example, the -1 of a token that
				// was never parsed ends up here.
				if (headToken == null) {
					throw new TexterraSystemException(
							"broken syntax graph of the following sentence: "
									+ sentence.getOriginal());
				}
				relationValue = new SyntaxRelationValue(headToken.getOriginal(),
						token.getDepRel());
			}

			result.add(new SyntaxRelation(token.getOriginal(), relationValue));
		}
		return result;
	}
}
