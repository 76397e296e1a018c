package ru.galrivex.ml.classification.passiveaggressive;

import ru.galrivex.ml.classification.ClassificationException;
import ru.galrivex.ml.classification.ClassificationResult;
import ru.galrivex.ml.classification.IClassifier;
import ru.galrivex.ml.classification.passiveaggressive.models.IPAModel;
import ru.galrivex.ml.datamodel.IInstance;

/**
 * Binary classifier over a Passive-Aggressive model: the side of the model's hyperplane on which
 * an instance falls gives its label.
 * 
 * @param <LabelType>
 *            the type of binary class labels
 */
public class PAClassifier<LabelType> implements IClassifier<LabelType> {

    private static final long serialVersionUID = -8020120712426151870L;

    /**
     * Kept by reference, so a trainer that goes on updating the model also changes the answers of
     * this classifier.
     */
    private final IPAModel<LabelType> model;

    /**
     * The model is neither copied nor checked for null; a null model fails only on the first
     * prediction.
     */
    public PAClassifier(IPAModel<LabelType> model) {
        this.model = model;
    }

    /**
     * Gives the positive label when the margin on the instance is non-negative, and the negative
     * label otherwise; a margin of exactly 0 counts as positive.
     * 
     * @throws IllegalArgumentException
     *             if some features of the instance can not be cast to double
     */
    @Override
    public ClassificationResult<LabelType> predict(IInstance instance) throws ClassificationException {
        // A margin of exactly 0 passes this check, so a point on the hyperplane is labelled
        // positive. A NaN margin fails every comparison and so gets the negative label.
        if (model.getMarginOn(instance) >= 0) {
            return new ClassificationResult<LabelType>(model.getPositiveLabel());
        } else {
            return new ClassificationResult<LabelType>(model.getNegativeLabel());
        }
    }
}
