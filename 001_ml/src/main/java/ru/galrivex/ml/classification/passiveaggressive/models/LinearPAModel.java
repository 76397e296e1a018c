package ru.galrivex.ml.classification.passiveaggressive.models;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.Validate;

import ru.galrivex.ml.classification.passiveaggressive.kernels.IKernelFunction;
import ru.galrivex.ml.classification.passiveaggressive.kernels.LinearKernel;
import ru.galrivex.ml.datamodel.Feature;
import ru.galrivex.ml.datamodel.IInstance;
import ru.galrivex.ml.datamodel.value.cast.DoubleValueCaster;

/**
 * Passive-Aggressive model which maintains feature-based coefficients and bias.
 * 
 * Stores coefficients in mapping feature->double and maintains separate double
 * parameter for bias.
 * 
 * @param <LabelType>
 *            the type of binary class labels
 */
public class LinearPAModel<LabelType> extends AbstractBinaryClassificationModel<LabelType> implements IPAModel<LabelType> {

    private static final long serialVersionUID = 30353652267761037L;

    /**
     * Creates PA-model with zero values of bias and feature-based weights.
     * 
     * @param positiveLabel
     *            designates "positive" label of binary classification problem
     * @param negativeLabel
     *            designates "negative" label of binary classification problem
     */
    public LinearPAModel(LabelType positiveLabel, LabelType negativeLabel) {
        // The map is mutable because add writes new weights into it in place.
        this(positiveLabel, negativeLabel, 0.0, new HashMap<Feature, Double>());
    }

    /**
     * Creates PA-model with specified values of bias and feature-based weights.
     * 
     * @param positiveLabel
     *            designates "positive" label of binary classification problem
     * @param negativeLabel
     *            designates "negative" label of binary classification problem
     * @param bias
     *            value of biase term
     * @param featureWeights
     *            feature-based coefficient of linear separator, mapping Feature
     *            -> Weight value
     */
    protected LinearPAModel(LabelType positiveLabel, LabelType negativeLabel,
            double bias, Map<Feature, Double> featureWeights) {
        super(positiveLabel, negativeLabel);
        this.bias = bias;
        // The given map is stored as is, not copied, so the caller and the model share it and it
        // is updated in place.
        this.featureWeights = featureWeights;
    }

    private double bias;
    private final Map<Feature, Double> featureWeights;

    /**
     * Read-only value of bias.
     */
    public double getBias() {
        return bias;
    }

    /**
     * Read-only mapping from feature to corresponding weight.
     */
    public Map<Feature, Double> getFeatureWeights() {
        // The view is read-only but live, so it reflects later calls to add.
        return Collections.unmodifiableMap(featureWeights);
    }

    /**
     * Computes the value of separating hyperplane on given instance.
     * 
     * @throws IllegalArgumentException
     *             if <tt>instance</tt> is null
     */
    @Override
    public double getMarginOn(IInstance instance) {
        Validate.notNull(instance, "Instance should not be null");
        double res = bias;
        // Only features that already have a weight contribute. Instance features the model has
        // never seen add nothing.
        for (Feature feature : featureWeights.keySet()) {
            if (instance.hasFeature(feature)) {
                res += featureWeights.get(feature)
                        *
                        DoubleValueCaster
                                .cast(instance.getFeatureValue(feature))
                                .getDouble();
            }
        }
        return res;
    }

    /**
     * Updates model by adding <tt>weight</tt> multiplied by <tt>instance</tt>
     * vector to hyperplane.
     * 
     * @param weight
     *            usually sign of number depends on numeric class value of the
     *            <tt>instance</tt>, the absolute value of it depends on strategy
     *            of updating.
     * @param instance
     *            observation, which will be added with multiplication by weight
     * @throws IllegalArgumentException
     *             if <tt>instance</tt> is null
     */
    @Override
    public void add(IInstance instance, double weight) {
        Validate.notNull(instance, "Instance should not be null");
        // The bias moves by the full weight, as if every instance carried an extra constant
        // feature of 1. That matches the LinearKernel(1.0) returned by getKernel.
        bias += weight;
        for (Feature feature : instance.getFeaturesValues().keySet()) {
            Double oldFeatureWeight = featureWeights.get(feature), newFeatureWeight;
            // A feature seen for the first time starts from weight 0.0.
            if (oldFeatureWeight == null) {
                oldFeatureWeight = 0.0;
            }
            // Example: old weight 0.5, update weight 2 and feature value 3 give 0.5 + 2*3 = 6.5.
            newFeatureWeight = oldFeatureWeight
                    + weight
                      *
                      DoubleValueCaster
                              .cast(instance.getFeatureValue(feature))
                              .getDouble();
            featureWeights.put(feature, newFeatureWeight);
        }
    }

    /**
     * Gives linear kernel <tt>k(x,y) = x*y</tt> that is used within this model.
     * 
     * @return linear kernel
     */
    @Override
    public IKernelFunction getKernel() {
        // Bias 1.0 makes the squared norm equal to 1 plus the sum of squared features. So it is
        // never zero, and it accounts for the bias update made in add.
        return new LinearKernel(1.0);
    }

    @SuppressWarnings("rawtypes")
    @Override
    public boolean equals(Object other) {
         if (!super.equals(other))
             return false;
         LinearPAModel otherModel = (LinearPAModel)other;
         // Weights are compared exactly. Models reached through a different order of
         // floating-point updates may compare unequal.
         return bias == otherModel.bias
                 && featureWeights.equals(otherModel.featureWeights);
    }
    
    @Override
    public int hashCode() {
        return super.hashCode()^((Double)bias).hashCode()^featureWeights.hashCode();
    }
}
