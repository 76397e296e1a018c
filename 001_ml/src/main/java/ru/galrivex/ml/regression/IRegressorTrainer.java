package ru.galrivex.ml.regression;

import ru.galrivex.ml.prediction.IPredictorTrainer;

/**
 * <p>
 * Trainer of {@link IRegressor}.
 * </p>
 * <p>
 *
 */
public interface IRegressorTrainer extends IPredictorTrainer<Double> {
}
