/*
 * Trains an OpenNLP tokenizer model from documents with Sentence and IToken annotations, and wraps
 * it in an OpenNLPTokenizer. Each sentence becomes one TokenSample holding the sentence text and
 * its tokens' spans, shifted to sentence-relative offsets. A lazy ObjectStream produces these
 * samples document by document for TokenizerME.train. The stream can be reset, which restarts it
 * from a fresh iterator over the documents.
 */
package ru.galrivex.texterra.core.nlp.annotators.token.opennlp;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import opennlp.tools.dictionary.Dictionary;
import opennlp.tools.tokenize.TokenSample;
import opennlp.tools.tokenize.TokenizerFactory;
import opennlp.tools.tokenize.TokenizerME;
import opennlp.tools.tokenize.TokenizerModel;
import opennlp.tools.util.ObjectStream;
import opennlp.tools.util.Span;
import opennlp.tools.util.TrainingParameters;

import ru.galrivex.texterra.core.exceptions.TexterraSystemException;
import ru.galrivex.texterra.core.nlp.annotators.IAnnotatorTrainer;
import ru.galrivex.texterra.core.nlp.datamodel.FastInRelationNLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.IToken;
import ru.galrivex.texterra.core.nlp.datamodel.Sentence;
import ru.galrivex.texterra.core.nlp.datamodel.relations.ContainsAnnotationRelation;
import ru.galrivex.texterra.core.nlp.datamodel.relations.ContainsAnnotationRelationCacheBuilder;
import ru.galrivex.texterra.core.nlp.datamodel.relations.IAnnotationRelation;
import ru.galrivex.texterra.utils.language.ITexterraLanguage;

// TODO Support different datatypes (String, char)
// TODO Compatibility

public class OpenNLPTokenizerTrainer implements IAnnotatorTrainer<OpenNLPTokenizer> {
	/**
	 * One relation instance shared by all trainers, used to ask a document which tokens a sentence
	 * contains.
	 */
	private static IAnnotationRelation contains = new ContainsAnnotationRelation();

	private final ITexterraLanguage language;
	private final Pattern alphanumericPattern;

	public OpenNLPTokenizerTrainer(ITexterraLanguage language) {
		// Without an explicit pattern, the language's alphabet pattern is used for the
		// alphanumeric optimization.
		this(language, language.getAlphabet());
	}

	public OpenNLPTokenizerTrainer(ITexterraLanguage language, Pattern alphanumericWordPattern) {
		this.language = language;
		this.alphanumericPattern = alphanumericWordPattern;
	}

	@Override
	public OpenNLPTokenizer train(Iterable<INLPDocument> documents) {
		return new OpenNLPTokenizer(trainModel(documents));
	}

	private TokenizerModel trainModel(Iterable<INLPDocument> documents) {
		// Arguments are the language code, an empty abbreviation dictionary, alphanumeric
		// optimization switched on, and the pattern that defines alphanumeric tokens.
		TokenizerFactory factory =
				new TokenizerFactory(language.getLanguageTag(),
						new Dictionary(),
						true,
						alphanumericPattern);

		try {
			return TokenizerME.train(getTokenSamples(documents), factory, new TrainingParameters());
		} catch (IOException e) {
			throw new TexterraSystemException(e);
		}
	}

	/**
	 * @return ObjectStream based on the whole documents.
	 */
	private ObjectStream<TokenSample> getTokenSamples(final Iterable<INLPDocument> documents) {
		return new ObjectStream<TokenSample>() {
			// Kept in mutable fields so reset can replace them; reset needs the Iterable to hand
			// out a fresh iterator each time.
			Iterator<INLPDocument> documentsIt = documents.iterator();
			Iterator<TokenSample> samplesIt = null;

			@Override
			public void close() throws IOException {/* do nothing? */}

			@Override
			public TokenSample read() throws IOException {
				// Skips documents that yield no samples, and returns null, OpenNLP's end-of-stream
				// signal, once the documents run out.
				while (samplesIt == null || !samplesIt.hasNext()) {
					if (!documentsIt.hasNext())
						return null;
					INLPDocument document = documentsIt.next();
					Collection<TokenSample> samples = getTokenSamples(document);
					samplesIt = samples.iterator();
				}
				return samplesIt.next();
			}

			@Override
			public void reset() throws IOException, UnsupportedOperationException {
				documentsIt = documents.iterator();
				samplesIt = null;
			}
		};
	}

	/**
	 * Transforms flat sentence*tokens structure to Tokenizer one.
	 *
	 * @param doc document from which sentences and their tokens are extracted
	 * @return one token sample per sentence of the document
	 */
	private Collection<TokenSample> getTokenSamples(INLPDocument doc) {
		// Transforms document so that finding contained annotations operate fast
		doc = new FastInRelationNLPDocument(doc, Sentence.class, IToken.class, new ContainsAnnotationRelationCacheBuilder());

		List<Sentence> sentences = doc.getAnnotations(Sentence.class);
		List<TokenSample> result = new ArrayList<>(sentences.size());

		for (Sentence sentence : sentences) {
			// The tokens are those the contains relation links to this sentence, looked up on the
			// wrapped document.
			List<IToken> tokens = doc.getInRelationAnnotations(sentence, contains, IToken.class);
			result.add(getTokenSample(sentence.getText(), tokens, sentence.getStart()));
		}

		return result;
	}

	/**
	 * Forms an OpenNLP training sample from the sentence text, with token spans
	 * made relative to the sentence start.
	 */
	private TokenSample getTokenSample(String text, List<IToken> tokens, int sentenceStart) {
		// An empty token list gives a sample with no spans.
		Span[] tokenSpans = new Span[tokens.size()];
		for (int i = 0; i < tokens.size(); i++) {
			IToken token = tokens.get(i);
			// Offsets become relative to the sentence text. A sentence at 100 with a token at 104
			// to 109 gives the span 4 to 9, the same shift OpenNLPTokenizer adds back when
			// tokenizing.
			tokenSpans[i] = new Span(token.getStart() - sentenceStart, token.getEnd() - sentenceStart);
		}
		return new TokenSample(text, tokenSpans);
	}
}
