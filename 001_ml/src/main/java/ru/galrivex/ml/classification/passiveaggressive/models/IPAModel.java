package ru.galrivex.ml.classification.passiveaggressive.models;

import java.io.Serializable;

import ru.galrivex.ml.classification.passiveaggressive.kernels.IKernelFunction;
import ru.galrivex.ml.datamodel.IInstance;

/**
 * Interface for Online Passive Aggressive models. Encapsulates dual
 * representation for computing margin on instances and updating model.
 * 
 * @param <LabelType>
 *            the type of binary class labels
 */
public interface IPAModel<LabelType> extends Serializable {

    /**
     * Returns "positive" class label.
     */
    public LabelType getPositiveLabel();

    /**
     * Returns "negative" class label.
     */
    public LabelType getNegativeLabel();

    /**
     * Gives kernel function which is used within model.
     * 
     * @return the kernel function which is computed via model 
     */
    public IKernelFunction getKernel();

    /**
     * Computes margin on the given instance. That is dot product between
     * vector of model coefficients and vector representing given instance in
     * feature space plus bias term.
     * 
     * @param x
     *            instance for which margin of classification should be computed
     * @return the margin of this instance
     * @throws IllegalArgumentException
     *             if <tt>x</tt> is <tt>null</tt>
     */
    public double getMarginOn(IInstance x);

    /**
     * Updates internal representation, so after calling this method sign of the
     * <tt>(positive) / (-1) * (negative)</tt> label of <tt>x</tt> is more
     * likely to be correct.<p>
     *
     * @param x examples
     * @param alpha designates importance of the given example:
     * alpha &gt; 0 - positive example, alpha &lt; 0 - negative example
     * @throws IllegalArgumentException
     *             if <tt>x</tt> is <tt>null</tt>
     */
    public void add(IInstance x, double alpha);
}
