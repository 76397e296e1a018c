package ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors;

import java.io.Serializable;

import ru.galrivex.ml.featureextractors.IFeatureExtractor;

/**
 * Factory for feature extractors.
 * As some extractors are not thread safe, each thread should have own instances. 
 */
public interface IFeatureExtractorFactory<S> extends Serializable {
    /**
     * Creates feature extractor.
     */
    public IFeatureExtractor<S> create();
}
