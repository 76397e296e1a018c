/*
 * Joins the classifier and trainer roles, so one object trains and predicts.
 */
package ru.galrivex.ml.classification;

public interface ClassificationAlgorithmFacade<LabelType>
		extends
			IClassifier<LabelType>,
			IClassifierTrainer<LabelType> {

}
