package ru.galrivex.texterra.core.nlp.annotators.token.opennlp;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collection;
import java.util.LinkedList;

import opennlp.tools.tokenize.Tokenizer;
import opennlp.tools.tokenize.TokenizerME;
import opennlp.tools.tokenize.TokenizerModel;
import opennlp.tools.util.Span;

import ru.galrivex.texterra.core.nlp.annotators.ISerializableAnnotator;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.IToken;
import ru.galrivex.texterra.core.nlp.datamodel.Sentence;
import ru.galrivex.texterra.core.nlp.datamodel.Token;

//TODO TokenTagger. MetaInf

/** Wrapper of a OpenNLP model. Returns all IToken-annotations found with it. */
public final class OpenNLPTokenizer implements ISerializableAnnotator<IToken> {
	private static final long serialVersionUID = 1862261944884349721L;

	/**
	 * Transient because the model is written with its own format in writeObject.
	 */
	private transient TokenizerModel model; //might be serialised separately

	public OpenNLPTokenizer(TokenizerModel tokenizerModel) {
		model = tokenizerModel;
	}


	/**
	 * Returns IToken-annotations based on OpenNLP tokenizer.
	 * @param doc INLPDocument to annotate.
	 * @return a collection of IToken-annotations. If document has Sentence-annotations,
	 * tokenizer will be applied to their text; otherwise -- to the entire document's text.
	 */
	@Override
	public Collection<IToken> annotate(INLPDocument doc) {
		// A fresh tokenizer per call, so instances of this annotator share only the model.
		TokenizerME tokenizer = new TokenizerME(model);
		LinkedList<IToken> res = new LinkedList<>();
		// With sentences, only sentence text is tokenized, so text outside every sentence gets no
		// tokens; without them the whole text is used.
		if (doc.hasAnnotations(Sentence.class)) {
			for (Sentence sentence : doc.getAnnotations(Sentence.class)) {
				int sentenceStart = sentence.getStart();
				res.addAll(processText(tokenizer, doc, sentenceStart, sentence.getText()));
			}
		} else {
			res.addAll(processText(tokenizer, doc, 0, doc.getText()));
		}
		return res;
	}

	private Collection<Token> processText(Tokenizer tokenizer, INLPDocument doc, int margin, String text) {
		Collection<Token> res = new LinkedList<Token>();
		for (Span s : tokenizer.tokenizePos(text)) {
			// Spans are relative to the tokenized text; adding the offset gives document
			// positions. For a sentence at 40 and span 0..5 the token covers 40..45.
			res.add(new Token(doc, margin + s.getStart(), margin + s.getEnd()));
		}
		return res;
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
		// Written after the default fields; readObject reads the model back in the same order.
		model.serialize(out); // delegate the internal OpenNLP TokenizerModel's serialization mechanism
	}

	private void readObject(ObjectInputStream in) throws ClassNotFoundException, IOException {
		in.defaultReadObject();
		model = new TokenizerModel(in); // delegate the internal OpenNLP TokenizerModel's deserialization mechanism
	}

}
