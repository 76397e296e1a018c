package ru.galrivex.ml.classification;

import ru.galrivex.ml.prediction.IPredictorTrainer;

/**
 * A trainer whose predictor is always a classifier for the same label type.
 */
public interface IClassifierTrainer<LabelType>
		extends
			IPredictorTrainer<LabelType> {
	@Override
	/*
	 * The ClassifierTrainer and Classifier just specify corresponding generics for
	 * PredictorTrainer/Predictor, so implementations get from PredictorTrainer infrastructure "for
	 * free", but Java could be able to distinguish both definitions
	 */
	IClassifier<LabelType> getPredictor();

}
