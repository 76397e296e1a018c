/*
 * Applies a trained predictor to raw source data. The factory turns the source into an instance,
 * the predictor labels it, and the instance is returned paired with the predicted label.
 */
package ru.galrivex.ml.pipelines;

import java.io.Serializable;

import ru.galrivex.ml.datamodel.IInstance;
import ru.galrivex.ml.datamodel.ILabelledInstance;
import ru.galrivex.ml.datamodel.InstanceFactory;
import ru.galrivex.ml.datamodel.LabelledInstance;
import ru.galrivex.ml.prediction.IPredictor;

public final class PredictionPipeline<SourceDataType, LabelType>
	implements Serializable {
	
	private static final long serialVersionUID = 7083938556999456727L;
	
	private final InstanceFactory<SourceDataType> instanceFactory;
	
	private final IPredictor<LabelType> predictor;
	
	public PredictionPipeline(
		InstanceFactory<SourceDataType> instanceFactory, 
		IPredictor<LabelType> predictor) {
	
		this.instanceFactory = instanceFactory;
		this.predictor = predictor;
	}
	
	public ILabelledInstance<LabelType> apply(SourceDataType source) {
		IInstance instance = instanceFactory.createInstance(source);
		
		// Only the label of the prediction result is kept; anything else the result carries is
		// dropped.
		return new LabelledInstance<LabelType>(instance, predictor.predict(instance).getLabel());
	}
}
