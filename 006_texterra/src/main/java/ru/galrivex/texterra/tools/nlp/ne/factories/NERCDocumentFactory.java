/*
 * Builds documents for named entity recognition by wrapping a default document in five
 * FastInRelationNLPDocument layers. Each layer is built with a relation cache builder for one pair
 * of annotation types. Those pairs are sentence to contained tokens, token to its containing
 * sentence, and token to coinciding POS token, lemma and entity encoding token. create passes each
 * layer to the next, and the document it returns is the outermost layer, the entity encoding one.
 */
package ru.galrivex.texterra.tools.nlp.ne.factories;

import java.io.Serializable;

import ru.galrivex.texterra.core.nlp.datamodel.FastInRelationNLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.IToken;
import ru.galrivex.texterra.core.nlp.datamodel.Lemma;
import ru.galrivex.texterra.core.nlp.datamodel.Sentence;
import ru.galrivex.texterra.core.nlp.datamodel.ne.encoding.NamedEntityEncodingToken;
import ru.galrivex.texterra.core.nlp.datamodel.pos.POSToken;
import ru.galrivex.texterra.core.nlp.datamodel.relations.CoinsidesAnnotationRelationCacheBuilder;
import ru.galrivex.texterra.core.nlp.datamodel.relations.ContainedAnnotationRelationCacheBuilder;
import ru.galrivex.texterra.core.nlp.datamodel.relations.ContainsAnnotationRelationCacheBuilder;
import ru.galrivex.texterra.core.nlp.factories.DefaultDocumentFactory;
import ru.galrivex.texterra.core.nlp.factories.IDocumentFactory;

/**
 * Creates named entity recognition configured document factory
 */
public final class NERCDocumentFactory implements IDocumentFactory, Serializable {
	private static final long serialVersionUID = -3650457264880860465L;

	/**
	 * The builders are static, so all factories share them and they are not written when a factory
	 * is serialized; the coincides builder is reused by three layers.
	 */
	private static final ContainedAnnotationRelationCacheBuilder CONTAINED_CACHE_BUILDER = new ContainedAnnotationRelationCacheBuilder();
    private static final CoinsidesAnnotationRelationCacheBuilder COINSIDES_CACHE_BUILDER = new CoinsidesAnnotationRelationCacheBuilder();
    private static final ContainsAnnotationRelationCacheBuilder CONTAINS_CACHE_BUILDER = new ContainsAnnotationRelationCacheBuilder();
	
    /**
     * Makes the base document that every wrapper layer below is stacked on.
     */
    private final IDocumentFactory wrapped = new DefaultDocumentFactory();

	@Override
	public INLPDocument create(String text) {
		INLPDocument doc = wrapped.create(text);
		// Each call takes the previous result as its input, so the order of these calls fixes the
		// nesting of the layers.
		doc = wrapFastSentenceTokens(doc);
        doc = wrapFastTokenSentence(doc);
        doc = wrapFastTokenPOSToken(doc);
        doc = wrapFastTokenLemma(doc);
        doc = wrapFastTokenNamedEntityEncodingToken(doc);
		return doc;
	}

	/**
	 * Pairs Sentence with IToken through the contains builder, going from a sentence to the tokens
	 * inside it.
	 */
	private INLPDocument wrapFastSentenceTokens(INLPDocument doc) {
    	return new FastInRelationNLPDocument(doc, Sentence.class, IToken.class, 
    			CONTAINS_CACHE_BUILDER);
    }
	
	/**
	 * The reverse pairing of the layer above, from a token to the sentence that contains it, built
	 * with the contained builder.
	 */
	private INLPDocument wrapFastTokenSentence(INLPDocument doc) {
    	return new FastInRelationNLPDocument(doc, IToken.class, Sentence.class, 
    			CONTAINED_CACHE_BUILDER);
    }

	/**
	 * Pairs IToken with POSToken through the coincides builder; the lemma and encoding layers
	 * below use the same builder.
	 */
	private INLPDocument wrapFastTokenPOSToken(INLPDocument doc) {
    	return new FastInRelationNLPDocument(doc, IToken.class, POSToken.class, 
    			COINSIDES_CACHE_BUILDER);
    }

	private INLPDocument wrapFastTokenLemma(INLPDocument doc) {
    	return new FastInRelationNLPDocument(doc, IToken.class, Lemma.class, 
    			COINSIDES_CACHE_BUILDER);
    }

	private INLPDocument wrapFastTokenNamedEntityEncodingToken(INLPDocument doc) {
    	return new FastInRelationNLPDocument(doc, IToken.class, NamedEntityEncodingToken.class, 
    			COINSIDES_CACHE_BUILDER);
    }
	
}
