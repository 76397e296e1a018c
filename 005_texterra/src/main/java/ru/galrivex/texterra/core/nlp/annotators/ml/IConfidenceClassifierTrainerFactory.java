package ru.galrivex.texterra.core.nlp.annotators.ml;

import ru.galrivex.ml.classification.IConfidenceClassifierTrainer;

/**
 * Factory for confidence classifier trainers.
 * As some trainers are not thread safe, each thread should have own instances. 
 */
public interface IConfidenceClassifierTrainerFactory<L> extends IPredictorTrainerFactory {
    /**
     * Creates trainer for confidence classifier.
     */
    @Override
    public IConfidenceClassifierTrainer<L> create();
}
