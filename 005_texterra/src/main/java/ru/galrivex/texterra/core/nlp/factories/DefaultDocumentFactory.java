package ru.galrivex.texterra.core.nlp.factories;

import java.io.Serializable;

import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.NLPDocument;

/**
 * A trivial implementation of {@link IDocumentFactory}.
 * Could be used as fallback.
 */
public class DefaultDocumentFactory implements IDocumentFactory, Serializable {
    /**
     * Fixed so that serialized instances stay compatible while the class shape is unchanged.
     */
    private static final long serialVersionUID = -7947566868193032646L;

    @Override
    public INLPDocument create(String text) {
        // Adds no annotations and keeps the text exactly as given.
        return new NLPDocument(text);
    }
}
