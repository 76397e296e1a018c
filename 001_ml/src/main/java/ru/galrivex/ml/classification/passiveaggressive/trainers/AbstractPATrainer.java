package ru.galrivex.ml.classification.passiveaggressive.trainers;

import java.util.stream.Stream;

import org.apache.commons.lang.Validate;

import ru.galrivex.ml.TrainingException;
import ru.galrivex.ml.classification.IClassifier;
import ru.galrivex.ml.classification.IClassifierTrainer;
import ru.galrivex.ml.classification.passiveaggressive.PAClassifier;
import ru.galrivex.ml.classification.passiveaggressive.models.IPAModel;
import ru.galrivex.ml.datamodel.ILabeledDataset;
import ru.galrivex.ml.datamodel.ILabelledInstance;
import ru.galrivex.ml.datamodel.value.IValue;
import ru.galrivex.ml.datamodel.value.cast.DoubleValueCaster;

/**
 * Skeletal implementation of learning algorithm for binary classification problem using
 * Passive-Aggressive algorithms.
 * <p>
 * Labeled data is classified by a linear hyperplane. For non-linear classification instances
 * can be mapped to another space using kernel-trick.<p>
 * Passive-Aggressive approach gives algorithms with the following properties:<p>
 * - can be used on very large training sets<p>
 * - easy to implement and analyze<p>
 * - has a theoretical proof of convergence<p>
 * 
 * An extremely wide class of machine learning problems can be resolved using reduction
 * to the binary classification (for example, multiclass classification) thus the algorithm
 * is quite universal.<p>
 * 
 * Main ideas of this approach are following:<p>
 * - on initial step of algorithm plane coefficients equal to zero.<p>
 * - training data comes examples which are represented in initial feature space by instances.<p>
 * Instance is "imply" its value also, so in future discussion we usually deal with instances
 * but not instances labeled by target values.<p>
 * - when algorithm takes next example it uses hyperplane to predict its sign.<p>
 * - if the sign is predicted correctly the safe mode is "on" and algorithm changes nothing.<p>
 * - if the algorithm did not predict the sign correctly loss-function takes positive value,
 * and it is proportional to the "distance" from the predicted value to the right answer.
 * When we want to change an angle of the hyperplane with respect of new example our passive-aggressive principle works:<p>
 *      - If we fight and change angle too much, we remember some old knowledge<p>
 *      - If we adopt and change the angle too shortly we will lose all new knowledge.<p>
 *      - There is a formula for the minimal change of angle which reduces loss on given example to zero.<p>
 * - Loss-function with magnitude proportional to the hinge-loss also imply value of object.
 * Object should be added with a bias to the hyperplane. Object and bias can be deducted 
 * from instance and update coefficient.
 * - At the end of training our technique produces a classifier.<p>
 * - Now it is possible to change our loss-function and go to another problem (for example, regression)<p>
 *  
 * @param <LabelType>  type of instances' label
 */
public abstract class AbstractPATrainer<LabelType> implements IClassifierTrainer<LabelType> {

    private static final long serialVersionUID = 6720991552248150012L;
    
    private static final double DEFAULT_MARGIN = 1;    

    /**
     * Current model
     */
    private IPAModel<LabelType> model;
    /**
     * Margin indicates how close updated model should return a (signed) answer to the right one.
     */
    private final double margin;

    /**
     * Creates trainer for classifier on initial model and default value of margin
     * @param model initial model, linear model in feature space
     * @throws IllegalArgumentException if specified model equals null
     */
    protected AbstractPATrainer(IPAModel model){
        // The raw parameter type is passed through to the typed constructor unchecked.
        this(model, DEFAULT_MARGIN);
    }
    
    /**
     * 
     * @param model initial model, linear model in feature space
     * @param margin separating hyperplane  parameter should be greater than zero
     * corresponding to margin-width or penalty for the distance from hyperplane 
     * @throws IllegalArgumentException if specified model equals null or margin is negative
     */
    protected AbstractPATrainer(IPAModel<LabelType> model, double margin) {
        Validate.notNull(model, "Model should not be null");
        // Zero is accepted, despite the message. With margin 0, only examples on the wrong side or
        // exactly on the hyperplane cause updates.
        Validate.isTrue(margin >= 0, "Margin should be greater than zero");
        this.model = model;
        this.margin = margin;
    }

    /**
     * Returns current model
     */
    public IPAModel<LabelType> getModel() {
        return this.model;
    }

    /**
     * Set new model - coefficient of linear machine
     */
    public void setModel(IPAModel<LabelType> model) {
        Validate.notNull(model, "Model should not be null");
        this.model = model;
    }
    
    /**
     * Train PA model on one example. Producing quadratic optimization task
     * we have an analytical solution. Closed form, with respect of explanation in this class,
     * and algebraic transformations.
     * If this example already classified with respect of margin, then we skip.
     * Else we found loss function on this example as distance from plane and update model.
     * 
     * @param precedent
     *            labeled data on which the model should be further trained
     * @throws IllegalArgumentException if precedent has a feature which 
     * can not be cast to double, or if either precedent itself or its label equals null
     * @throws TrainingException if precedent label does not equals positive or 
     * negative class label of model 
     */
    @Override
    public void train(ILabelledInstance<LabelType> precedent) throws TrainingException {
        Validate.notNull(precedent, "Precedent should not be null");
        Validate.notNull(precedent.getLabel(), "Answer should not be null");
        // All features are validated before any change, so a bad instance leaves the model
        // untouched.
        for (IValue value : precedent.getFeaturesValues().values()){
            Validate.isTrue(DoubleValueCaster.canCast(value), "It should be possible to cast all features to double");
        }
        //it will throw TrainingException if precedent label is neither positive nor negative 
        int sign = getLabelSign(precedent.getLabel());
        // The value is positive when the model is on the correct side. Example: label negative
        // (sign -1) and raw margin -0.3 give 0.3.
        double instanceMargin = sign * model.getMarginOn(precedent);
        // An update happens only when the example falls short of the margin. This is the passive
        // case otherwise.
        if (instanceMargin < margin) {
            // Hinge loss. Example: margin 1 and instanceMargin 0.3 give segma 0.7, which is always
            // positive in this branch.
            double segma = margin - instanceMargin;
            // The norm is taken through the model's kernel, so it matches the space in which the
            // model adds the instance.
            double squaredNorm = model.getKernel().innerProduct(precedent);
            //sign indicates whether observation should be considered as negative or positive  
            //in algorithm notation: alpha = sign * t * tau, where tau - update coefficient, t=1 or t=-1
            model.add(precedent, sign * getUpdateCoefficient(segma, squaredNorm));
        }
    }
    
    /**
     * Takes segma and squared norm of instance in feature space
     * and returns coefficient for update rule: model + <tt>alpha</tt>*instance, 
     * where alpha equals the returned value.
     * @param segma value of hinge-loss of instance relative to the model
     * @param squaredNorm result of kernel-computation on the instance
     * @return update coefficient for passive-aggressive algorithm
     */
    protected abstract double getUpdateCoefficient(double segma, double squaredNorm) throws TrainingException;

    /**
     * Trains the model starting from given state on the given examples. The
     * order in which examples will be learned is sequential order of
     * {@link ru.galrivex.ml.datamodel.ILabeledDataset#stream()}.
     * 
     * @param precedents labeled data on which the model should be further trained
     */
    @Override
    public void train(ILabeledDataset<LabelType> precedents)
            throws TrainingException {
        Validate.notNull(precedents, "Precedents should not be null");
        try (Stream<ILabelledInstance<LabelType>> stream = precedents.stream()) {
            // The lambda rethrows TrainingException from train. Examples are processed in stream
            // order, so an earlier one affects later updates. The try-with-resources closes the
            // stream.
            stream.sequential().forEach((precedent) -> train(precedent));
         }
    }
    
    private int getLabelSign(LabelType label) throws TrainingException{
        // The positive label is checked first. If both model labels are equal, every instance with
        // that label counts as positive.
        if (label.equals(model.getPositiveLabel())){
            return +1;
        } else if (label.equals(model.getNegativeLabel())) {
            return -1;
        }
        throw new TrainingException("Unknown class label");
    }
    
    @Override
    public IClassifier<LabelType> getPredictor() {
        return new PAClassifier<LabelType>(model);
    }
}
