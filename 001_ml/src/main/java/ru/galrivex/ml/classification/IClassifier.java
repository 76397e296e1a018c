/*
 * Narrows the predictor contract so predict returns a ClassificationResult and may throw
 * ClassificationException.
 */
package ru.galrivex.ml.classification;

import ru.galrivex.ml.datamodel.IInstance;
import ru.galrivex.ml.prediction.IPredictor;

public interface IClassifier<LabelType> extends IPredictor<LabelType> {
	@Override
	ClassificationResult<LabelType> predict(IInstance obj) throws ClassificationException;
}
