package ru.galrivex.ml.classification.passiveaggressive.models;

import java.io.Serializable;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang.Validate;

import ru.galrivex.ml.classification.passiveaggressive.kernels.IKernelFunction;
import ru.galrivex.ml.datamodel.IInstance;

/**
 * Implementation of passive-aggressive model which stores support vectors.
 * 
 * Each support vector is stored together with its value of alpha, whose sign
 * reflects the label of the instance.
 * 
 * @param <LabelType>
 *            the type of binary class labels
 */
public class SupportVectorPAModel<LabelType> extends AbstractBinaryClassificationModel<LabelType> implements IPAModel<LabelType> {

    private static final long serialVersionUID = 8713056269687288705L;

    /**
     * Read-only class representing the support vector with their corresponding
     * value of alpha, i.e. weight.
     */
    public static class SupportVector implements Serializable {
        private static final long serialVersionUID = -3233575446478776220L;

        private final IInstance instance;
        private final double weight;

        /**
         * Package-private, so only this package, including add, creates support vectors.
         */
        SupportVector(IInstance instance, double weight) {
            Validate.notNull(instance, "Instance should not be null");
            this.instance = instance;
            this.weight = weight;
        }

        /**
         * Representation of support vector in initial feature space.
         */
        public IInstance getInstance() {
            return instance;
        }

        /**
         * Value of alpha for a support vector, it also represents an
         * importance of supported vector.
         * 
         * @return positive value if instance represented by this vector has
         *         positive label and negative value otherwise
         */
        public double getWeight() {
            return weight;
        }

        @Override
        public boolean equals(Object other) {
            if (other instanceof SupportVector) {
                final SupportVector otherSV = (SupportVector) other;
                // Both the instance and the weight must match exactly. The same instance added
                // twice with different weights gives two unequal vectors.
                return instance.equals(otherSV.instance)
                        && weight == otherSV.weight;
            } else {
                return false;
            }
        }
        
        @Override
        public int hashCode() {
            return instance.hashCode()^(new Double(weight)).hashCode();
        }
    }

    /**
     * Creates an empty support vector PA-model.
     * 
     * @param positiveLabel
     *            label which corresponds to "positive" instances
     * @param negativeLabel
     *            label which corresponds to "negative" instances
     * @param kernel
     *            kernel function which is used for linear separation in feature
     *            space
     */
    public SupportVectorPAModel(LabelType positiveLabel,
            LabelType negativeLabel, IKernelFunction kernel) {
        // The list only ever grows: each call to add appends one entry, and the same instance may
        // be appended more than once.
        this(positiveLabel, negativeLabel, kernel, new LinkedList<SupportVector>());
    }

    protected SupportVectorPAModel(LabelType positiveLabel,
            LabelType negativeLabel, IKernelFunction kernel,
            List<SupportVector> supportVectors) {
        super(positiveLabel, negativeLabel);
        this.kernel = kernel;
        // The list and the kernel are stored by reference and are not checked for null.
        this.supportVectors = supportVectors;
    }

    /**
     * List of support vectors, thereby list of instances from training sample
     * which have non-zero coefficient.
     */
    private final List<SupportVector> supportVectors;
    private final IKernelFunction kernel;

    public List<SupportVector> getSupportVectors() {
        // The view is read-only but live, so it reflects vectors added later.
        return Collections.unmodifiableList(supportVectors);
    }

    /**
     * Gives kernel function which is used for computing margin.
     * 
     * @return kernel function for which the equality
     *         <tt>svmModel.getKernel() == (new
     *         SupportVectorPAModel(...,kernel)).getKernel()</tt> holds
     */
    @Override
    public IKernelFunction getKernel() {
        return kernel;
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
        // An empty model gives margin 0 on every instance, which is below any positive trainer
        // margin, so the first example always causes an update.
        double res = 0.0;
        for (SupportVector sv : supportVectors) {
            // Each call costs one kernel evaluation per support vector, so margin computation
            // slows as training adds vectors.
            res += sv.getWeight() * kernel.innerProduct(sv.getInstance(), instance);
        }
        return res;
    }

    /**
     * Updates model by adding instance to hyperplane.
     * 
     * @param weight
     *            usually sign of number depends on numeric class value of the
     *            <tt>instance</tt>, the absolute value of it depends on strategy
     *            of updating.
     * @param instance
     *            observation, which will be added with weight
     * @throws IllegalArgumentException
     *             if <tt>instance</tt> is null
     */
    @Override
    public void add(IInstance instance, double weight) {
        Validate.notNull(instance, "Instance should not be null");
        supportVectors.add(new SupportVector(instance, weight));
    }

    @SuppressWarnings("rawtypes")
    @Override
    public boolean equals(Object other) {
         if (!super.equals(other))
             return false;
         SupportVectorPAModel otherModel = (SupportVectorPAModel)other;
         return kernel.equals(otherModel.kernel)
                 && supportVectors.equals(otherModel.supportVectors);
    }
    
    @Override
    public int hashCode() {
        // This omits the labels hashed by the parent. That is harmless, since equal models still
        // hash equally.
        return kernel.hashCode()^supportVectors.hashCode();
    }
}
