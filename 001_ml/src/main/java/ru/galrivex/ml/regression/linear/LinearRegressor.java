/*
 * Predicts a number as the model's free coefficient plus, for every feature present in the
 * instance, the model's feature function applied to that feature's value and that feature's
 * coefficient list.
 */
package ru.galrivex.ml.regression.linear;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.ArrayUtils;

import ru.galrivex.ml.datamodel.Feature;
import ru.galrivex.ml.datamodel.IInstance;
import ru.galrivex.ml.datamodel.value.IValue;
import ru.galrivex.ml.datamodel.value.cast.DoubleValueCaster;
import ru.galrivex.ml.regression.IRegressor;
import ru.galrivex.ml.regression.RegressionException;
import ru.galrivex.ml.regression.RegressionResult;

/**
 * <p>
 * Linear regression.
 * </p>
 * <p>
 *
 */
public class LinearRegressor implements IRegressor {
    private static final long serialVersionUID = 1208615474534536239L;
    private final LinearRegressorModel model;

    public LinearRegressor(LinearRegressorModel model) {
        this.model = model;
    }

    @Override
    public RegressionResult predict(IInstance instance) throws RegressionException {
        Map<Feature, IValue> featuresValues = instance.getFeaturesValues();
        // Starts from the intercept; for example, a free coefficient of 1.0 with two features
        // contributing 2.0 and -0.5 gives 2.5.
        double regressionResult = model.getFreeCoefficient();
        // Only features the instance carries are summed; model features missing from the instance
        // add nothing.
        for (Map.Entry<Feature, IValue> featureValue : featuresValues.entrySet()) {
            Feature feature = featureValue.getKey();
            IValue value = featureValue.getValue();
            regressionResult += computeRegressionFunctionValue(feature, value);
        }
        return new RegressionResult(regressionResult);
    }

    private double computeRegressionFunctionValue(Feature feature, IValue value) throws RegressionException {
        double[] featureFunctionCoefficients;
        // A feature the model never saw gets a zero-filled coefficient array of the length the
        // feature function expects, so compute still receives a correctly sized array.
        if (!model.getCoefficients().containsKey(feature)) {
            featureFunctionCoefficients = new double[model.getFeatureFunction().getCoefficientsNumber()];
            Arrays.fill(featureFunctionCoefficients, 0.0);
        } else {
            List<Double> featureFunctionCoefficientList = model.getCoefficients().get(feature);
            // Guards against a model whose stored coefficient list does not fit its own feature
            // function, which would otherwise misalign the coefficients passed to compute.
            if (featureFunctionCoefficientList.size() != model.getFeatureFunction().getCoefficientsNumber()) {
                throw new RegressionException(
                        "Mismatch of model and instance: incorrect number of feature coefficients - " +
                                feature
                );
            }
            featureFunctionCoefficients = ArrayUtils.toPrimitive(
                    featureFunctionCoefficientList.toArray(new Double[featureFunctionCoefficientList.size()])
            );
        }
        // Each feature value is turned into a double before the feature function is evaluated.
        double doubleFeatureValue = DoubleValueCaster.cast(value).getDouble();
        return model.getFeatureFunction().compute(doubleFeatureValue, featureFunctionCoefficients);
    }
}
