package ru.galrivex.texterra.core.nlp.annotators;

import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;

/**
 * Trains annotators on documents.
 */
public interface IAnnotatorTrainer<A extends IAnnotator<?>> {
    
    /**
     * Trains an annotator on a collection of documents.
     * @param documents collection of documents to be used for training
     * @return  an annotator
     */
    public A train(Iterable<INLPDocument> documents);
}
