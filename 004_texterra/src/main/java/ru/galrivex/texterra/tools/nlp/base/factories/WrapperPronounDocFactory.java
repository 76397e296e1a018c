/*
 * Creates documents with DefaultDocumentFactory and wraps each one in FastInRelationNLPDocument.
 * The wrapper relates POSToken annotations to IToken annotations through one relation cache
 * builder shared by all instances.
 */
package ru.galrivex.texterra.tools.nlp.base.factories;

import ru.galrivex.texterra.core.nlp.datamodel.FastInRelationNLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.IToken;
import ru.galrivex.texterra.core.nlp.datamodel.pos.POSToken;
import ru.galrivex.texterra.core.nlp.datamodel.relations.CoinsidesAnnotationRelationCacheBuilder;
import ru.galrivex.texterra.core.nlp.datamodel.relations.IAnnotationRelationCacheBuilder;
import ru.galrivex.texterra.core.nlp.factories.DefaultDocumentFactory;
import ru.galrivex.texterra.core.nlp.factories.IDocumentFactory;

public class WrapperPronounDocFactory implements IDocumentFactory {

    /**
     * Cache builder to use within doc factory.
     */
    private static final IAnnotationRelationCacheBuilder CACHE_BUILDER = new CoinsidesAnnotationRelationCacheBuilder();

    /**
     * Document factory to wrap.
     */
    private final IDocumentFactory wrapped;

    /**
     * The wrapped factory is fixed here; no constructor accepts another one.
     */
    public WrapperPronounDocFactory() {
        this.wrapped = new DefaultDocumentFactory();
    }

    @Override
    public INLPDocument create(String text) {
        INLPDocument doc = wrapped.create(text);
        // The plain document is replaced, so callers only ever receive the wrapping view.
        doc = new FastInRelationNLPDocument(doc, POSToken.class, IToken.class, CACHE_BUILDER);
        return doc;
    }
}
