package ru.galrivex.ml.classification;

import org.apache.commons.lang.Validate;

/**
 * This class represents a response of our algorithm to the question: "Согласно нашему классификатору, 
 * вероятнее всего, ваш объект отнесётся к классу c, однако в данный результат мы уверены только в 
 * confidence (%)" (where 0 <= confidence <= 1).
 * 
 *
 * @param <LabelType>
 */
public class ConfidenceClassificationResult<LabelType> extends ClassificationResult<LabelType> {

	private static final long serialVersionUID = -1483721458136780393L;
	private final double confidence;
	
	/**
	 * Constructor for ConfidenceClassificationResult class.
	 * @param result the object's class
	 * @param confidence belongs to [0.0, 1.0]
	 */
	public ConfidenceClassificationResult(LabelType result, double confidence) {
		super(result);
		// Validate.isTrue throws IllegalArgumentException for values outside [0.0, 1.0]; NaN also
		// fails, because every comparison with NaN is false.
		Validate.isTrue(confidence >= 0.0 && confidence <= 1.0,
				"Confidence should belong to [0.0, 1.0], given " + confidence);
		this.confidence = confidence;
	}
	
	/**
	 * @return classifier's confidence
	 */
	public double getConfidence() {
		return confidence;
	}
}
