package ru.galrivex.ml.prediction.converted;

import java.io.Serializable;

import ru.galrivex.ml.datamodel.IInstance;
import ru.galrivex.ml.datamodel.ILabelledInstance;
import ru.galrivex.ml.datamodel.LabelledInstance;

/**
 * <p>
 * Object which converts {@link IInstance} and {@link ILabelledInstance} so that
 * they will be acceptable for {@link ru.galrivex.ml.prediction.IPredictor} and
 * {@link ru.galrivex.ml.prediction.IPredictorTrainer}.
 * </p>
 * <p>
 *
 */
@FunctionalInterface
public interface IInstanceConverter extends Serializable {
    /**
     * <p>
     * Transforms incoming instance's values.
     * </p>
     * <p>
     *
     * @param instance Incoming instance.
     * @return Instance with new values.
     */
    IInstance convert(IInstance instance);

    /**
     * <p>
     * Transforms incoming instance's values.
     * </p>
     * <p>
     *
     * @param labelledInstance Incoming instance.
     * @return Instance with new values.
     */
    default <LabelType> ILabelledInstance<LabelType> convert(ILabelledInstance<LabelType> labelledInstance) {
        // Converts only the features through the single-instance method and reattaches the
        // original label; an implementation of convert must therefore not depend on the label.
        return new LabelledInstance<LabelType>(convert((IInstance)labelledInstance), labelledInstance.getLabel());
    }
}
