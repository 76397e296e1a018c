package ru.galrivex.texterra.core.nlp.annotators.ml;

import ru.galrivex.ml.prediction.IPredictorTrainer;

/**
 * Factory for predictor trainers.
 * As some trainers are not thread safe, each thread should have own instances. 
 */
public interface IPredictorTrainerFactory<L> {
    /**
     * Creates trainer for predictor.
     */
    public IPredictorTrainer<L> create();
}
