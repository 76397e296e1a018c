/*
 * Holds everything a trained linear regression needs to predict and report on itself: per-feature
 * coefficient lists, the intercept, the feature function that expands each value, and the
 * in-sample metric. The trainer builds it, LinearRegressor reads the coefficients, function and
 * intercept, and the RMSE and R² getters delegate to the metric.
 */
package ru.galrivex.ml.regression.linear;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import ru.galrivex.ml.datamodel.Feature;
import ru.galrivex.ml.regression.linear.featurefunctions.IFeatureFunction;

/**
 * <p>
 * A model of linear regression which includes regression function coefficients,
 * a free coefficient, the feature function applied to feature values and
 * in-sample quality metrics.
 * </p>
 * <p>
 *
 */
public class LinearRegressorModel implements Serializable {
    private static final long serialVersionUID = 2456844056620533167L;
    /**
     * Each list should hold as many values as featureFunction.getCoefficientsNumber();
     * LinearRegressor throws on a mismatch.
     */
    private Map<Feature, List<Double>> coefficients;
    private IFeatureFunction featureFunction;
    private double freeCoefficient;
    private InSampleQualityMetric qualityMetric;

    public LinearRegressorModel(Map<Feature, List<Double>> coefficients,
                                double freeCoefficient,
                                IFeatureFunction featureFunction,
                                InSampleQualityMetric qualityMetric) {
        this.coefficients = coefficients;
        this.freeCoefficient = freeCoefficient;
        this.featureFunction = featureFunction;
        this.qualityMetric = qualityMetric;
    }

    /**
     * Copies only the references, so both models share the same map, feature function and metric
     * objects.
     */
    public LinearRegressorModel(LinearRegressorModel model) {
        this(model.coefficients, model.freeCoefficient, model.featureFunction, model.qualityMetric);
    }

    /**
     * Hands out the internal map itself, so changes through it affect this model and any copy.
     */
    public Map<Feature, List<Double>> getCoefficients() {
        return coefficients;
    }

    public IFeatureFunction getFeatureFunction() {
        return featureFunction;
    }

    public double getFreeCoefficient() {
        return freeCoefficient;
    }

    /**
     * Needs a non-null quality metric; both metric getters read straight through it.
     */
    public double getRMSE() {
        return qualityMetric.getRmse();
    }

    public double getR2Coefficient() {
        return qualityMetric.getR2coefficient();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof LinearRegressorModel)) return false;
        LinearRegressorModel model = (LinearRegressorModel) o;
        // All four fields must be non-null here, and the intercept is compared with ==, so NaN
        // never equals NaN.
        return coefficients.equals(model.getCoefficients()) &&
                freeCoefficient == model.freeCoefficient &&
                qualityMetric.equals(model.qualityMetric) &&
                featureFunction.equals(model.featureFunction);
    }
}
