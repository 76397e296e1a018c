/*
 * Tags each sentence of a document with an OpenNLP part-of-speech model. annotate takes every
 * Sentence, gathers the IToken annotations it contains, and passes their string values to the
 * tagger. It then pairs each returned tag with its token through a POSTokenFactory. The OpenNLP
 * model is kept out of default serialization and is written and read in OpenNLP's own format right
 * after the default fields.
 */
package ru.galrivex.texterra.core.nlp.annotators.pos.opennlp;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import opennlp.tools.postag.POSModel;
import opennlp.tools.postag.POSTagger;
import opennlp.tools.postag.POSTaggerME;

import ru.galrivex.texterra.core.nlp.annotators.ISerializableAnnotator;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.IToken;
import ru.galrivex.texterra.core.nlp.datamodel.NLPDocumentHelper;
import ru.galrivex.texterra.core.nlp.datamodel.Sentence;
import ru.galrivex.texterra.core.nlp.datamodel.pos.POSToken;
import ru.galrivex.texterra.core.nlp.datamodel.pos.POSTokenFactory;
import ru.galrivex.texterra.core.nlp.datamodel.pos.morph.MorphPropertiesTagFactory;

/**
 * OpenNLP part-of-speech tagger for INLPDocuments.
 *
 * <p>By utilizing OpenNLP POS-Tagger it extracts POSToken-annotations for NLPDocument.
 */
public class OpenNLPPOSTagger implements ISerializableAnnotator<POSToken> {
	private static final long serialVersionUID = -6921915851268331535L;

	private transient POSModel posModel;
	private final POSTokenFactory posTokenFactory;


	public OpenNLPPOSTagger(MorphPropertiesTagFactory posTagFactory, POSModel posModel) {
		this.posTokenFactory = new POSTokenFactory(posTagFactory);
		this.posModel = posModel;
	}


	@Override
	public Collection<POSToken> annotate(INLPDocument doc) {
		// A new POSTaggerME per call keeps concurrent annotate calls from sharing one tagger's
		// state.
		POSTaggerME tagger = new POSTaggerME(posModel);

		LinkedList<POSToken> result = new LinkedList<>();
		for (Sentence sentence : doc.getAnnotations(Sentence.class)) {
			List<IToken> sentenceTokens = NLPDocumentHelper.getContainedAnnotations(doc, sentence, IToken.class);

			List<String> sentencePoSTags = getSentenceTags(tagger, sentenceTokens);

			result.addAll(collectSentencePOSTokens(sentenceTokens, sentencePoSTags));
		}

		return result;
	}

	private List<POSToken> collectSentencePOSTokens(List<IToken> sentenceTokens, List<String> sentencePosTags) {
		// Relies on the tagger returning one tag per input word; this is checked only when
		// assertions are enabled.
		assert sentenceTokens.size() == sentencePosTags.size();
		List<POSToken> result = new ArrayList<>(sentenceTokens.size());

		for (int i = 0; i < sentenceTokens.size(); ++i) {
			IToken token = sentenceTokens.get(i);
			String tag = sentencePosTags.get(i);

			// Tag i belongs to token i, so tokens [a, b, c] with tags [x, y, z] give three
			// POSTokens in that order.
			result.add(posTokenFactory.createPOSToken(token, tag));
		}
		return result;
	}


	protected List<String> getSentenceTags(POSTagger tagger, List<IToken> sentenceTokens) {
		// The token values become the tagger's input array in sentence order, and the returned
		// array is wrapped as a fixed-size list.
		return Arrays.asList(tagger.tag(getSentenceText(sentenceTokens).toArray(new String[0])));
	}


	private List<String> getSentenceText(List<IToken> sentenceTokens) {
		List<String> result = new ArrayList<>();
		for (IToken token : sentenceTokens) {
			result.add(token.getValue());
		}

		return result;
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
		posModel.serialize(out); // delegate the internal OpenNLP POSModel's serialization mechanism
	}

	private void readObject(ObjectInputStream in) throws ClassNotFoundException, IOException {
		in.defaultReadObject();
		// Must read in the order writeObject wrote: default fields first, then the model bytes.
		posModel = new POSModel(in); // delegate the internal OpenNLP POSModel's deserialization mechanism
	}
}
