/*
 * Trains a predictor on raw source–label pairs and bundles it with the same instance factory into
 * a PredictionPipeline, so prediction builds instances exactly as training did.
 */
package ru.galrivex.ml.pipelines;

import java.util.function.Supplier;
import java.util.stream.Stream;

import ru.galrivex.ml.datamodel.ILabeledDataset;
import ru.galrivex.ml.datamodel.InstanceFactory;
import ru.galrivex.ml.datamodel.LabelledInstance;
import ru.galrivex.ml.prediction.IPredictor;
import ru.galrivex.ml.prediction.IPredictorTrainer;

public final class PredictionPipelineTrainer<SourceDataType, LabelType> {
	
	private InstanceFactory<SourceDataType> instanceFactory;
	private IPredictorTrainer<LabelType> predictorTrainer;
	
	public PredictionPipelineTrainer(
		InstanceFactory<SourceDataType> instanceFactory,
		IPredictorTrainer<LabelType> predictorTrainer) {
	
		this.instanceFactory = instanceFactory;
		this.predictorTrainer = predictorTrainer;
	}
	
	public PredictionPipeline<SourceDataType, LabelType> train(
		Supplier<Stream<SourceLabelPair<SourceDataType, LabelType>>> dataset) {
		
		// The dataset is a lambda that calls the supplier afresh each time it is streamed, so
		// instances are built lazily and the trainer may stream the data more than once.
		ILabeledDataset<LabelType> mllibDataset = () -> dataset.get().map(
				slPair -> 
					new LabelledInstance<LabelType>(
						instanceFactory.createInstance(slPair.getSource()), 
						slPair.getLabel()
					)
			);
	
		predictorTrainer.train(mllibDataset);
		IPredictor<LabelType> predictor = predictorTrainer.getPredictor();
		
		return new PredictionPipeline<SourceDataType, LabelType>(instanceFactory, predictor);
	}
}
