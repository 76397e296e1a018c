package ru.galrivex.ml.classification.passiveaggressive.trainers;

import org.apache.commons.lang.Validate;

import ru.galrivex.ml.TrainingException;
import ru.galrivex.ml.classification.passiveaggressive.models.IPAModel;

/**
 * Implementation of PA algorithm that produces soft margin separating plane.
 * Aggressiveness parameter <tt>C</tt> is used for performing smoothing.
 *
 * @param <LabelType> type of instances' label
 */
public class SoftMarginPATrainerI<LabelType> extends AbstractPATrainer<LabelType> {

    private static final long serialVersionUID = -7547887507328969144L;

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
    public SoftMarginPATrainerI(IPAModel<LabelType> model, double C) {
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
    public SoftMarginPATrainerI(IPAModel<LabelType> model, double margin, double C) {
        super(model, margin);
        Validate.isTrue(C > 0, "aggressiveness parameter should be greater than 0");
        this.C = C;
    }

    
    /**
     * Computes update coefficient as <tt>min{C, segma/squaredNorm}</tt>.
     * @throws TrainingException if squaredNorm equals zero
     */
    @Override
    protected double getUpdateCoefficient(double segma, double squaredNorm)
            throws TrainingException {
        // Checked before dividing, because segma/0 would give infinity and corrupt the model.
        if (squaredNorm == 0){
            throw new TrainingException("Can not compute update coefficient on instance with zero norm");
        }
        // The step is capped at C, which limits how far one noisy example can move the model.
        // Example: segma 2, norm 1 and C 0.5 give 0.5 instead of 2.
        return Math.min(C, segma/squaredNorm);
    }
    
}
