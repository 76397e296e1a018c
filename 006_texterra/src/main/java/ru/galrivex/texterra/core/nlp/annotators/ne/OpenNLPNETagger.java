/*
 * Runs every configured OpenNLP name finder model over each sentence of a document and turns the
 * token-index spans it returns into character-offset entity tokens marked with that model's
 * entity. For each model, annotate builds a fresh NameFinderME and walks all sentences. For each
 * sentence it gathers the contained tokens, passes their values to find, and maps each span back
 * through the same token list. Adaptive data is cleared once a model has seen the whole document.
 */
package ru.galrivex.texterra.core.nlp.annotators.ne;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import opennlp.tools.namefind.NameFinderME;
import opennlp.tools.namefind.TokenNameFinderModel;
import opennlp.tools.util.Span;

import ru.galrivex.texterra.core.nlp.annotators.IAnnotator;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.IToken;
import ru.galrivex.texterra.core.nlp.datamodel.NLPDocumentHelper;
import ru.galrivex.texterra.core.nlp.datamodel.Sentence;
import ru.galrivex.texterra.core.nlp.datamodel.ne.INamedEntity;
import ru.galrivex.texterra.core.nlp.datamodel.ne.NamedEntityToken;

/**
 * Implementation of IAnnotator interface, based on OpenNLP named entity recognizer 
 */
public final class OpenNLPNETagger implements IAnnotator<NamedEntityToken> {
	private final Map<INamedEntity, TokenNameFinderModel> models;
	
	/**
	 * Initializes new OpenNLP-based NE recognizer instance 
	 * @param models mapping between semantics of recognized named entities and name finder models
	 */
	public OpenNLPNETagger(Map<INamedEntity, TokenNameFinderModel> models) {
		// Copies the caller's mappings, so later edits to that map do not change which models run;
		// models are visited in HashMap order, which is not fixed.
		this.models = new HashMap<INamedEntity, TokenNameFinderModel>(models);
	}


	@Override
	public Collection<NamedEntityToken> annotate(INLPDocument document) {
		List<NamedEntityToken> result = new ArrayList<NamedEntityToken>();
		for (Map.Entry<INamedEntity, TokenNameFinderModel> entry : models.entrySet()) {
			INamedEntity entity = entry.getKey();
            // A new finder is built per model on every call, so no finder state is shared between
            // annotate calls.
            NameFinderME nameFinder = new NameFinderME(entry.getValue());
            List<Sentence> sentences = document.getAnnotations(Sentence.class);
            
            for (Sentence sentence : sentences) {
            	List<IToken> sentenceTokens = NLPDocumentHelper.getContainedAnnotations(document, sentence, IToken.class);
            	List<String> text = new ArrayList<String>();
            	for (IToken token : sentenceTokens)
            		text.add(token.getValue());
            	String[] textArray = text.toArray(new String[text.size()]);

            	// Indices in the returned spans point into textArray, and so into sentenceTokens,
            	// which has the same order and length.
            	Span[] nameSpans = nameFinder.find(textArray); 
            	for (int i = 0; i < nameSpans.length; i++) {
            		int spanStart = sentenceTokens.get(nameSpans[i].getStart()).getStart();
            		// Span end is exclusive: a span of [2, 4) covers tokens 2 and 3, so the entity
            		// runs from token 2's start to token 3's end.
            		int spanEnd = sentenceTokens.get(nameSpans[i].getEnd() - 1).getEnd();
            		result.add(new NamedEntityToken(document.getText(), spanStart, spanEnd, entity));
            	}
            }
			// Reached only after every sentence, so adaptive data from earlier sentences of this
			// document can still affect later ones.
			nameFinder.clearAdaptiveData();
		}
        // Results are grouped by model, then by sentence order, and overlapping entities from
        // different models are all kept.
        return result;
	}
}
