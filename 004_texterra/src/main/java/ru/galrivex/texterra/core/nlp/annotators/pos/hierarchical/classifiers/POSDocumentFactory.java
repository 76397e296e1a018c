/*
 * Builds NLP documents for the POS tagger. The text first goes through a DefaultDocumentFactory.
 * The result is then wrapped twice in FastInRelationNLPDocument: once for the Sentence-to-IToken
 * relation with the contains cache builder, and once for IToken-to-Sentence with the contained
 * cache builder.
 */
package ru.galrivex.texterra.core.nlp.annotators.pos.hierarchical.classifiers;

import java.io.Serializable;

import ru.galrivex.texterra.core.nlp.datamodel.FastInRelationNLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.IToken;
import ru.galrivex.texterra.core.nlp.datamodel.Sentence;
import ru.galrivex.texterra.core.nlp.datamodel.relations.ContainedAnnotationRelationCacheBuilder;
import ru.galrivex.texterra.core.nlp.datamodel.relations.ContainsAnnotationRelationCacheBuilder;
import ru.galrivex.texterra.core.nlp.factories.DefaultDocumentFactory;
import ru.galrivex.texterra.core.nlp.factories.IDocumentFactory;

public final class POSDocumentFactory implements IDocumentFactory, Serializable {

	private static final long serialVersionUID = -9163741172096099750L;

	/**
	 * The cache builders are static, so all factory instances share one of each and they are left
	 * out of serialization.
	 */
	private static final ContainedAnnotationRelationCacheBuilder CONTAINED_CACHE_BUILDER = new ContainedAnnotationRelationCacheBuilder();

	private static final ContainsAnnotationRelationCacheBuilder CONTAINS_CACHE_BUILDER = new ContainsAnnotationRelationCacheBuilder();

	private final IDocumentFactory wrapped = new DefaultDocumentFactory();

	@Override
	public INLPDocument create(String text) {
        INLPDocument doc = wrapped.create(text);
        doc = wrapFastSentenceTokens(doc);
        // The second wrap takes the already wrapped document, so the returned object puts the
        // token-to-sentence wrapper over the sentence-to-tokens one.
        doc = wrapFastTokenSentence(doc);
        return doc;
	}

	private INLPDocument wrapFastSentenceTokens(INLPDocument doc) {
		return new FastInRelationNLPDocument(doc, Sentence.class, IToken.class, CONTAINS_CACHE_BUILDER);
	}

	private INLPDocument wrapFastTokenSentence(INLPDocument doc) {
		return new FastInRelationNLPDocument(doc, IToken.class, Sentence.class, CONTAINED_CACHE_BUILDER);
	}

}
