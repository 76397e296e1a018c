/*
 * A trainer whose getPredictor yields a classifier that reports confidence with its predictions.
 */
package ru.galrivex.ml.classification;

public interface IConfidenceClassifierTrainer<L>
		extends
			IClassifierTrainer<L> {

	@Override
	IConfidenceClassifier<L> getPredictor();

}
