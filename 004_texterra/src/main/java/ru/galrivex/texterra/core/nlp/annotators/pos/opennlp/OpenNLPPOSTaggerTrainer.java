/*
 * Trains an OpenNLP part-of-speech model from documents that already carry Sentence and POSToken
 * annotations, and wraps it in an OpenNLPPOSTagger. Each sentence becomes one POSSample of token
 * texts and tag strings. An ObjectStream builds these samples lazily, one document at a time, and
 * POSTaggerME.train consumes them together with the language tag, default training parameters and
 * a default POSTaggerFactory. The stream can be read only once, since its reset throws.
 */
package ru.galrivex.texterra.core.nlp.annotators.pos.opennlp;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import opennlp.tools.postag.POSModel;
import opennlp.tools.postag.POSSample;
import opennlp.tools.postag.POSTaggerFactory;
import opennlp.tools.postag.POSTaggerME;
import opennlp.tools.util.ObjectStream;
import opennlp.tools.util.TrainingParameters;

import ru.galrivex.texterra.core.nlp.annotators.IAnnotatorTrainer;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.NLPDocumentHelper;
import ru.galrivex.texterra.core.nlp.datamodel.Sentence;
import ru.galrivex.texterra.core.nlp.datamodel.pos.POSToken;
import ru.galrivex.texterra.core.nlp.datamodel.pos.morph.MorphPropertiesTagFactory;
import ru.galrivex.texterra.utils.language.ITexterraLanguage;

public class OpenNLPPOSTaggerTrainer implements IAnnotatorTrainer<OpenNLPPOSTagger> {
	private final MorphPropertiesTagFactory posTagFactory;
	private final ITexterraLanguage language;

	public OpenNLPPOSTaggerTrainer(MorphPropertiesTagFactory posTagFactory, ITexterraLanguage language) {
		this.posTagFactory = posTagFactory;
		this.language = language;
	}

	private POSModel trainModel(Iterable<INLPDocument> documents) {
		ObjectStream<POSSample> sampleStream = getPOSSamples(documents);

		try {
			return POSTaggerME.train(language.getLanguageTag(),
					sampleStream,
					new TrainingParameters(),
					new POSTaggerFactory());
		} catch (IOException e) {
			// An IOException from training is rethrown unchecked, so train declares no checked
			// exceptions.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Transforms flat sentence*tokens structure to POSToken one.
	 *
	 * TODO Disambiguate sentence and POS.Sentence concepts.
	 *
	 * @param documents documents to from which POSToken -s are extracted
	 * @return a sequence of POS.Sentences with their tokens extracted from sentences' tokens hierarchically
	 */
	private ObjectStream<POSSample> getPOSSamples(Iterable<INLPDocument> documents) {
		// Taken once, outside the stream, so the documents are walked a single time.
		final Iterator<INLPDocument> documentsIt = documents.iterator();
		return new ObjectStream<POSSample>() {
			private Iterator<POSSample> samplesIt;

			@Override
			public void close() throws IOException { /* do nothing? */ }

			@Override
			public POSSample read() throws IOException {
				// Loops past documents that yield no samples; null tells OpenNLP the stream has
				// ended. Documents with 2, 0 and 1 sentences give three samples, then null.
				while (samplesIt == null || !samplesIt.hasNext()) {
					if (!documentsIt.hasNext())
						return null;
					INLPDocument document = documentsIt.next();
					Collection<POSSample> samples = getPOSSamples(document);
					samplesIt = samples.iterator();
				}
				return samplesIt.next();
			}

			@Override
			public void reset() throws IOException, UnsupportedOperationException {
				throw new UnsupportedOperationException();
			}
		};
	}

	private Collection<POSSample> getPOSSamples(INLPDocument document) {
		List<Sentence> sentences = document.getAnnotations(Sentence.class);
		Collection<POSSample> posSamples = new ArrayList<>(sentences.size());

		for (Sentence sentence : sentences) {
			// Adds one sample per sentence, even for a sentence with no contained POSTokens, which
			// gives an empty sample.
			posSamples.add(getPOSSample(NLPDocumentHelper.getContainedAnnotations(document, sentence, POSToken.class)));
		}
		return posSamples;
	}

	private POSSample getPOSSample(List<POSToken> sentence) {
		List<String> words = new ArrayList<>(sentence.size());
		List<String> tags = new ArrayList<>(sentence.size());
		for (POSToken posToken : sentence) {
			words.add(posToken.getText());
			// Words and tags are filled in the same pass, so index i of both lists describes the
			// same token.
			tags.add(posToken.getValue().getTag());
		}

		return new POSSample(words, tags);
	}

	@Override
	public OpenNLPPOSTagger train(Iterable<INLPDocument> documents) {
		// The trainer's tag factory is passed on, so tagging converts tags with the factory given
		// here.
		return new OpenNLPPOSTagger(posTagFactory, trainModel(documents));
	}
}
