package ru.galrivex.ml.regression;

/**
 * <p>
 * Facade interface for regression algorithms.
 * </p>
 * <p>
 *
 */
public interface RegressionAlgorithmFacade extends IRegressor, IRegressorTrainer {
}
