package ru.galrivex.ml.classification.passiveaggressive.trainers;

import org.apache.commons.lang.Validate;

import ru.galrivex.ml.classification.passiveaggressive.models.IPAModel;

/**
 * Implementation of PA algorithm that produces soft margin separating plane.
 * Aggressiveness parameter <tt>C</tt> is used for performing smoothing.
 *
 * @param <LabelType> type of instances' label
 */
public class SoftMarginPATrainerII<LabelType> extends AbstractPATrainer<LabelType> {

    private static final long serialVersionUID = 6996936174295125557L;

    private final double C;

    /**
     * Standard constructor of passive-aggressive algorithm for soft margin.
     * Note: margin is default margin.
     * @param model initial model
     * @param C aggressiveness parameter for the algorithm, positive non-zero value
     * Smaller C prohibits large updates. The risk in this case is that the model
     * will not converge to the optimal one at the fast rate. However, large C 
     * enforces the algorithm to go only after the current example and it is bad
     * in case of noisy data or single corrupted examples.
     * @throws IllegalArgumentException if aggressiveness parameter 
     * is not greater than zero
     */
    public SoftMarginPATrainerII(IPAModel<LabelType> model, double C) {
        super(model);
        Validate.isTrue(C > 0, "aggressiveness parameter should be greater than 0");
        this.C = C;
    }
    
    /**
     * Constructor of passive-aggressive algorithm for soft margin with specified margin.
     * @param model initial model
     * @param margin separating hyperplane parameter, non-negative value
     * @param C aggressiveness parameter for the algorithm, positive non-zero value
     * Smaller C prohibits large updates. The risk in this case is that the model
     * will not converge to the optimal one at the fast rate. However, large C 
     * enforces the algorithm to go only after the current example and it is bad
     * in case of noisy data or single corrupted examples.
     * @throws IllegalArgumentException if aggressiveness parameter 
     * is not greater than zero
     */
    public SoftMarginPATrainerII(IPAModel<LabelType> model, double margin, double C) {
        super(model, margin);
        Validate.isTrue(C > 0, "aggressiveness parameter should be greater than 0");
        this.C = C;
    }

    /**
     * Computes update coefficient as <tt>segma/(squaredNorm + 1/(2C))</tt>.
     */
    @Override
    protected double getUpdateCoefficient(double segma, double squaredNorm) {
        // 0.5/C keeps the denominator positive when the norm is zero, so no check is needed.
        // Example: segma 1, norm 1 and C 0.5 give 1/(1+1) = 0.5.
        return segma/(squaredNorm + 0.5/C);
    }

}
