package ru.galrivex.texterra.core.nlp.annotators.ml;

import ru.galrivex.ml.TrainingException;
import ru.galrivex.ml.classification.IConfidenceClassifier;
import ru.galrivex.ml.classification.IConfidenceClassifierTrainer;
import ru.galrivex.ml.datamodel.ILabeledDataset;
import ru.galrivex.ml.datamodel.ILabelledInstance;

/**
 * Confidence classifier trainer, which manipulates the provided dataset before
 * providing it to the wrapped classifier.
 */
public final class PreprocessingConfidenceClassifierTrainer<L> implements IConfidenceClassifierTrainer<L> {
    /**
     * Serial version UID.
     */
    private static final long serialVersionUID = -565911103677861351L;

    /**
     * Wrapped trainer.
     */
    private final IConfidenceClassifierTrainer<L> trainer;
    /**
     * Dataset preprocessor.
     */
    private final IDatasetPreprocessor preprocessor;

    /**
     * Construct confidence trainer, which preprocesses the given dataset before
     * training.
     * @param trainer Wrapped trainer.
     * @param preprocessor Dataset preprocessor.
     */
    public PreprocessingConfidenceClassifierTrainer(
            IConfidenceClassifierTrainer<L> trainer,
            IDatasetPreprocessor preprocessor
    ) {
        this.trainer = trainer;
        this.preprocessor = preprocessor;
    }

    /**
     * Preprocessing such as balancing needs the whole dataset at once, so training on a single
     * instance is not supported.
     */
    public void train(ILabelledInstance<L> precedent) throws TrainingException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void train(ILabeledDataset<L> dataset) throws TrainingException {
        // The wrapped trainer only ever sees the preprocessed dataset, never the original one.
        trainer.train(preprocessor.preprocess(dataset));
    }

    @Override
    public IConfidenceClassifier<L> getPredictor() {
        // The predictor comes straight from the wrapped trainer, so it reflects only what the last
        // train call passed on.
        return trainer.getPredictor();
    }
}
