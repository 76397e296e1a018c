package ru.galrivex.ml.regression.linear;

import ru.galrivex.ml.regression.IRegressorTrainer;

/**
 * <p>
 * Interface for {@link IRegressorTrainer} which can return a
 * {@link LinearRegressorModel}
 * </p>
 * <p>
 *
 */
public interface ILinearRegressorTrainer extends IRegressorTrainer {
    /**
     * <p>
     * Returns a {@link LinearRegressorModel}.
     * </p>
     * <p>
     *
     * @return {@link LinearRegressorModel}.
     */
    LinearRegressorModel getModel();
}
