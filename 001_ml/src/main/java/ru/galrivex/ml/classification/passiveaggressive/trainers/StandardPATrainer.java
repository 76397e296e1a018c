package ru.galrivex.ml.classification.passiveaggressive.trainers;

import ru.galrivex.ml.TrainingException;
import ru.galrivex.ml.classification.passiveaggressive.models.IPAModel;

/**
 * Implementation of standard PA algorithm.
 * 
 * @param <LabelType>
 *            type of instances' label
 */
public class StandardPATrainer<LabelType> extends AbstractPATrainer<LabelType> {    
    
    private static final long serialVersionUID = -4024468800218849350L;

    /**
     * Creates instance of {@link StandardPATrainer} with initial model and default margin.
     * 
     * @param model
     *            initial model, linear model in feature space
     */
    public StandardPATrainer(IPAModel model){
        super(model);
    }
    
    /**
     * Creates instance of {@link StandardPATrainer}
     * with initial model and non-default margin.
     * When margin equals 1, this is hard margin classifier. But if margin is
     * greater than 1 we get something between hard margin and soft margin.
     * In this case updates become more intensive.
     * @param model initial model, linear model in feature space
     * @param margin separating hyperplane  parameter should be greater than zero
     * corresponding to margin-width or penalty for the distance from hyperplane 
     * @throws IllegalArgumentException if specified model equals null or         
     * margin is negative
     */
    public StandardPATrainer(IPAModel<LabelType> model, double margin) {
        super(model, margin);        
    }
    
    
    /**
     * Returns <tt>segma/squaredNorm</tt>.
     * @throws TrainingException
     *             if squaredNorm equals to zero
     */
    @Override
    protected double getUpdateCoefficient(double segma, double squaredNorm) throws TrainingException{
        // Dividing by zero would give an infinite step and corrupt every weight the instance
        // touches.
        if (squaredNorm == 0){
            throw new TrainingException("Can not compute update coefficient on instance with zero norm");
        }
        // This step makes the example land exactly on the margin. Example: segma 0.7 and norm 2
        // give 0.35, and adding 0.35 times the instance raises its signed margin by 0.35*2 = 0.7.
        return segma/squaredNorm;
    }
}
