/*
 * A classifier whose predict also reports a confidence in [0.0, 1.0] with the label.
 */
package ru.galrivex.ml.classification;

import ru.galrivex.ml.datamodel.IInstance;

public interface IConfidenceClassifier<LabelType> extends IClassifier<LabelType> {
	@Override
	ConfidenceClassificationResult<LabelType> predict(IInstance obj) throws ClassificationException;
}
