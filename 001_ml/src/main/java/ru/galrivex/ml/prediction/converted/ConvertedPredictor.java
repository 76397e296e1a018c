package ru.galrivex.ml.prediction.converted;

import ru.galrivex.ml.datamodel.IInstance;
import ru.galrivex.ml.prediction.IPredictor;
import ru.galrivex.ml.prediction.PredictionException;
import ru.galrivex.ml.prediction.PredictionResult;

/**
 * <p>
 * This subclass of {@link IPredictor} transforms incoming instances using
 * {@link IInstanceConverter} and sends modified instance to predictor which is
 * used internally.
 * </p>
 * <p>
 *
 */
public final class ConvertedPredictor<LabelType> implements IPredictor<LabelType> {
    private static final long serialVersionUID = 1853668685620084537L;
    private final IInstanceConverter instanceConverter;
    private final IPredictor<LabelType> wrapped;

    /**
     * The same converter must be used here as in training, otherwise feature names and the extra
     * features will not match the model.
     */
    public ConvertedPredictor(final IInstanceConverter instanceConverter,
                              final IPredictor<LabelType> wrapped) {
        this.instanceConverter = instanceConverter;
        this.wrapped = wrapped;
    }

    @Override
    public PredictionResult<LabelType> predict(final IInstance instance) throws PredictionException {
        // Conversion happens on every call, so the wrapped predictor must have been trained on
        // instances from the same converter.
        final IInstance convertedInstance = instanceConverter.convert(instance);
        return wrapped.predict(convertedInstance);
    }
}
