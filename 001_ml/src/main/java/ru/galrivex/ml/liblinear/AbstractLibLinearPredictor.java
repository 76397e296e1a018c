/*
 * Base for predictors that hold a trained LibLinear model and score an instance by numbering its
 * features with the model's feature index map before calling the library.
 */
package ru.galrivex.ml.liblinear;

import java.io.Serializable;

import ru.galrivex.ml.datamodel.IInstance;

public abstract class AbstractLibLinearPredictor<M extends LibLinearModel> implements Serializable {
	private static final long serialVersionUID = 3167168342127240425L;
	protected final M model;

	public AbstractLibLinearPredictor(M model) {
		this.model = model;
	}

	protected double innerPredict(IInstance instance) {
		return de.bwaldvogel.liblinear.Linear.predict(model.getModel(),
				LibLinearFeatureExtractionHelper
						.extractLibLinearFeatures(instance,
								model.getFeaturesOrder()));
	}
}
