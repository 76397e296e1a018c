package ru.galrivex.ml.classification;

import java.util.Objects;

import ru.galrivex.ml.prediction.PredictionResult;

/**
 * The class a classifier gives to an instance. Results are equal when their labels are, so
 * subclasses that add data (such as a confidence) still compare by label alone.
 *
 * @param <LabelType> type of class labels
 */
public class ClassificationResult<LabelType> extends PredictionResult<LabelType> {

	private static final long serialVersionUID = -2994439601657022926L;

	public ClassificationResult(LabelType label) {
		super(label);
	}

	/**
	 * Only the label is compared. Any two ClassificationResult objects with equal labels are
	 * equal, even if they are different subclasses. A null label equals only another null label.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		} else if (obj instanceof ClassificationResult) {
			return Objects.equals(getLabel(), ((ClassificationResult<?>) obj).getLabel());
		} else {
			return false;
		}
	}

	/**
	 * Hashes the label alone so that it agrees with equals; a null label hashes to 0.
	 */
	@Override
	public int hashCode() {
		return Objects.hashCode(getLabel());
	}

	@Override
	public String toString() {
		return "ClassificationResult[" + getLabel() + "]";
	}
}
