/*
 * Contract for a serializable model that maps an instance to a prediction result.
 */
package ru.galrivex.ml.prediction;

import java.io.Serializable;

import ru.galrivex.ml.datamodel.IInstance;

public interface IPredictor<LabelType> extends Serializable {
	public abstract PredictionResult<LabelType> predict(
		IInstance instance) throws PredictionException;
}
