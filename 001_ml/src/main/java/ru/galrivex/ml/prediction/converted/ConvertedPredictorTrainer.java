package ru.galrivex.ml.prediction.converted;

import java.util.stream.Stream;

import ru.galrivex.ml.TrainingException;
import ru.galrivex.ml.datamodel.ILabeledDataset;
import ru.galrivex.ml.datamodel.ILabelledInstance;
import ru.galrivex.ml.prediction.IPredictor;
import ru.galrivex.ml.prediction.IPredictorTrainer;

/**
 * <p>
 * This subclass of {@link IPredictorTrainer} transforms incoming instances
 * using {@link IInstanceConverter} and sends modified precedents to trainer
 * which is used internally.
 * </p>
 * <p>
 *
 */
public final class ConvertedPredictorTrainer<LabelType> implements IPredictorTrainer<LabelType> {
    private static final long serialVersionUID = -1658332720289862650L;
    private final IInstanceConverter instanceConverter;
    private final IPredictorTrainer<LabelType> wrapped;

    public ConvertedPredictorTrainer(final IInstanceConverter instanceConverter,
                                     final IPredictorTrainer<LabelType> wrapped) {
        this.instanceConverter = instanceConverter;
        this.wrapped = wrapped;
    }

    @Override
    public void train(ILabelledInstance<LabelType> precedent) throws TrainingException {
        // The label is carried over by the default convert overload for labelled instances.
        ILabelledInstance<LabelType> biasedPrecedent = instanceConverter.convert(precedent);
        wrapped.train(biasedPrecedent);
    }

    @Override
    public void train(ILabeledDataset<LabelType> data) throws TrainingException {
        // The source stream is closed when the wrapped trainer returns, so the lambda dataset is
        // only valid during that call and must not be kept by the wrapped trainer.
        try (final Stream<ILabelledInstance<LabelType>> stream = data.stream()) {
            // The dataset is lazy: each stream() call on it returns the same already-open stream,
            // so the wrapped trainer may consume it only once.
            wrapped.train(() -> stream.map(precedent -> instanceConverter.convert(precedent)));
        }
    }

    @Override
    public IPredictor<LabelType> getPredictor() {
        // Wraps the trained predictor with the same converter, so prediction inputs get the
        // identical transformation used in training.
        return new ConvertedPredictor<LabelType>(instanceConverter, wrapped.getPredictor());
    }
}
