/*
 * Serializable holder for the label a predictor assigned to an instance.
 */
package ru.galrivex.ml.prediction;

import java.io.Serializable;

public class PredictionResult<LabelType> implements Serializable {
	
	private final LabelType label;
	
	public PredictionResult(LabelType label) {
		this.label = label;
	}
	
	public LabelType getLabel() {
		return label;
	}
}
