/*
 * Adds dependency-syntax annotations to a document by converting it into CoNLL-X style sentences,
 * running a MaltParser model on each sentence's token strings, and converting the parsed result
 * back. annotate runs the three stages in order. NLPDocument2ConllXTransformer builds the input.
 * The private parse overloads copy the head index and DEPREL label from the model's graph onto
 * each token. ConllX2NLPDocumentTransformer turns the head links into SyntaxRelation objects.
 * Parser errors are rethrown as TexterraSystemException.
 */
package ru.galrivex.texterra.core.nlp.annotators.syntax;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.maltparser.concurrent.ConcurrentMaltParserModel;
import org.maltparser.concurrent.graph.ConcurrentDependencyGraph;
import org.maltparser.concurrent.graph.ConcurrentDependencyNode;
import org.maltparser.core.exception.MaltChainedException;

import ru.galrivex.texterra.core.exceptions.TexterraSystemException;
import ru.galrivex.texterra.core.nlp.annotators.IAnnotator;
import ru.galrivex.texterra.core.nlp.annotators.syntax.transform.ConllX2NLPDocumentTransformer;
import ru.galrivex.texterra.core.nlp.annotators.syntax.transform.ConllXDocument;
import ru.galrivex.texterra.core.nlp.annotators.syntax.transform.ConllXSentence;
import ru.galrivex.texterra.core.nlp.annotators.syntax.transform.ConllXToken;
import ru.galrivex.texterra.core.nlp.annotators.syntax.transform.NLPDocument2ConllXTransformer;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.syntax.SyntaxRelation;

public class MaltParserSyntacticParser implements
		IAnnotator<SyntaxRelation> {

	/**
	 * Supplied by the caller; this class only calls parse on it and never creates or replaces it.
	 */
	private final ConcurrentMaltParserModel model;
	private final NLPDocument2ConllXTransformer nlpDocTransformer;
	private final ConllX2NLPDocumentTransformer conllXTransformer;

	public MaltParserSyntacticParser(ConcurrentMaltParserModel model) {
		this.model = model;
		this.nlpDocTransformer = new NLPDocument2ConllXTransformer();
		this.conllXTransformer = new ConllX2NLPDocumentTransformer();
	}

	@Override
	public Collection<SyntaxRelation> annotate(INLPDocument doc) {
		ConllXDocument conllDoc = nlpDocTransformer.transform(doc);
		try {
			ConllXDocument parsedDoc = parse(conllDoc);
			return conllXTransformer.transform(parsedDoc);
		} catch (MaltChainedException e) {
			// Wrapping lets parser failures escape through annotate, whose signature declares no
			// checked exception.
			throw new TexterraSystemException(e);
		}
	}

	private ConllXDocument parse(ConllXDocument doc)
			throws MaltChainedException {
		List<ConllXSentence> parsedSentences = new ArrayList<>();
		for(ConllXSentence sentence : doc) {
			parsedSentences.add(parse(sentence));
		}
		// Keeps the source INLPDocument reference, and keeps the sentences in input order so
		// results line up with the original sentences.
		return new ConllXDocument(doc.getOriginal(), parsedSentences);
	}

	private ConllXSentence parse(ConllXSentence sentence)
			throws MaltChainedException {
		// The model sees exactly the strings getStringTokens yields, in order, and the i-th string
		// becomes dependency node i.
		String[] tokens = sentence.getStringTokens().toArray(new String[0]);
		ConcurrentDependencyGraph syntaxStructure = model.parse(tokens);
		List<ConllXToken> parsedTokens = new ArrayList<>(tokens.length);
		// MaltParser numbers real nodes from 1, with 0 as the artificial root, which matches the
		// 1-based ids given by NLPDocument2ConllXTransformer.
		int index = 1;
		for (ConllXToken token : sentence) {
			// Checked only when assertions are enabled; a mismatch would pair a token with another
			// word's head and label.
			assert (token.getId() == index);
			ConcurrentDependencyNode node = syntaxStructure
					.getDependencyNode(index++);
			// The copy keeps form, tags, lemma and feats, and adds only head and relation; head 0
			// means the token hangs from the root.
			parsedTokens.add(new ConllXToken(token, node
					.getHeadIndex(), node.getLabel("DEPREL")));
		}
		return new ConllXSentence(sentence.getOriginal(),
				parsedTokens);
	}
}
