package ru.galrivex.ml.regression;

import ru.galrivex.ml.datamodel.IInstance;
import ru.galrivex.ml.prediction.IPredictor;

/**
 * <p>
 * Interface of regressor.
 * </p>
 * <p>
 *
 */
public interface IRegressor extends IPredictor<Double> {
    /**
     * <p>
     * Regression method.
     * </p>
     * <p>
     *
     * @param instance Instance to predict a value for.
     * @return {@link RegressionResult} of regression.
     * @throws RegressionException
     *
     */
    @Override
    RegressionResult predict(final IInstance instance) throws RegressionException;
}
