package ru.galrivex.ml.prediction.converted;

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
        wrapped.train(instanceConverter.convert(precedent));
    }

    @Override
    public void train(ILabeledDataset<LabelType> data) throws TrainingException {
        // Each stream() call opens and converts the source anew, so the wrapped trainer may read
        // the dataset more than once; closing a mapped stream closes its source.
        wrapped.train(() -> data.stream().map(precedent -> instanceConverter.convert(precedent)));
    }

    @Override
    public IPredictor<LabelType> getPredictor() {
        // Wraps the trained predictor with the same converter, so prediction inputs get the
        // identical transformation used in training.
        return new ConvertedPredictor<LabelType>(instanceConverter, wrapped.getPredictor());
    }
}
