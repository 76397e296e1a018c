/*
 * Trains a prediction pipeline from labeled source/label pairs using one fixed feature extractor
 * and a factory for predictor trainers. Both entry points end in trainFromStream. It builds an
 * instance factory around the single extractor with hash-code instance ids, asks the factory for a
 * predictor trainer on each call, and delegates training to the library pipeline trainer.
 */
package ru.galrivex.texterra.core.nlp.annotators.ml.pipelines;

import java.util.Arrays;
import java.util.function.Supplier;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import ru.galrivex.ml.datamodel.InstanceFactory;
import ru.galrivex.ml.datamodel.identification.HashCodeInstanceIdGeneratingStrategy;
import ru.galrivex.ml.featureextractors.IFeatureExtractor;
import ru.galrivex.ml.pipelines.PredictionPipeline;
import ru.galrivex.ml.pipelines.SourceLabelPair;
import ru.galrivex.texterra.core.nlp.annotators.ml.IPredictorTrainerFactory;

/**
 * Immutable trainer to train prediction pipeline.
 */
public final class PredictionPipelineTrainer<S, L> {

    private final IFeatureExtractor<S> featureExtractor;
    private final IPredictorTrainerFactory<L> predictorTrainerFactory;

    public PredictionPipelineTrainer(
            final IFeatureExtractor<S> featureExtractor,
            final IPredictorTrainerFactory<L> predictorTrainerFactory) {
        this.featureExtractor = featureExtractor;
        this.predictorTrainerFactory = predictorTrainerFactory;
    }

    public PredictionPipeline<S, L> train(
            final Iterable<SourceLabelPair<S, L>> dataset) {
        // Each get() on the supplier opens a new sequential stream over the Iterable, so the
        // dataset can be read again if the Iterable allows it.
        return trainFromStream(() -> StreamSupport.stream(dataset.spliterator(), false));
    }

    public PredictionPipeline<S, L> trainFromStream(
            final Supplier<Stream<SourceLabelPair<S, L>>> dataset) {
        // Fully qualified because this class has the same simple name, PredictionPipelineTrainer.
        return new ru.galrivex.ml.pipelines.PredictionPipelineTrainer(
                new InstanceFactory(Arrays.asList(featureExtractor), new HashCodeInstanceIdGeneratingStrategy()),
                predictorTrainerFactory.create())
                .train(dataset);
    }

}
