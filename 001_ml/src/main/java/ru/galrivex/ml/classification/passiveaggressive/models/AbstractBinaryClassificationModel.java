package ru.galrivex.ml.classification.passiveaggressive.models;

import java.io.Serializable;

import org.apache.commons.lang.Validate;

/**
 * Base class for implementations of
 * {@link ru.galrivex.ml.classification.passiveaggressive.models.IPAModel}.
 * 
 * The essence of inheriting from this class it will be handy to store labels in
 * parent classes.
 * 
 * @param <LabelType>
 *            the type of class labels
 * @see ru.galrivex.ml.classification.passiveaggressive.models.IPAModel
 */
public abstract class AbstractBinaryClassificationModel<LabelType> implements Serializable {

    private static final long serialVersionUID = 8508965932212447211L;

    protected AbstractBinaryClassificationModel(LabelType positiveLabel, LabelType negativeLabel) {
        Validate.notNull(positiveLabel, "Positive class label should not be null");
        Validate.notNull(negativeLabel, "Negative class label should not be null");
        this.positiveLabel = positiveLabel;
        this.negativeLabel = negativeLabel;
    }

    /**
     * Both labels are non-null once the constructor returns, which equals and hashCode rely on.
     */
    private LabelType positiveLabel;
    private LabelType negativeLabel;

    public LabelType getPositiveLabel() {
        return positiveLabel;
    }

    public LabelType getNegativeLabel() {
        return negativeLabel;
    }
    
    @SuppressWarnings("rawtypes")
    @Override
    public boolean equals(Object other) {
        // Classes must match exactly, not merely by instanceof. This keeps equals symmetric across
        // subclasses and lets subclasses cast other without checking.
        if (other == null || !this.getClass().equals(other.getClass())) {
            return false;
        }
        return positiveLabel.equals(((AbstractBinaryClassificationModel) other).positiveLabel)
                && negativeLabel.equals(((AbstractBinaryClassificationModel) other).negativeLabel);
    }
    @Override
    public int hashCode() {
        // The XOR is symmetric, so swapping the positive and negative labels gives the same hash.
        // Equals still tells the two apart.
        return positiveLabel.hashCode()^negativeLabel.hashCode();
    }
}
