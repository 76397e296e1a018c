/*
 * Wraps another predictor trainer so that it learns from a dataset reduced to the features a
 * selector chooses. Batch training first asks the selector for a feature set, then projects the
 * dataset onto that set, and hands the projection to the wrapped trainer. The predictor is then
 * taken from that trainer, and training one instance at a time is refused.
 */
package ru.galrivex.ml.featureselectors;

import java.util.Set;

import ru.galrivex.ml.TrainingException;
import ru.galrivex.ml.datamodel.Feature;
import ru.galrivex.ml.datamodel.ILabeledDataset;
import ru.galrivex.ml.datamodel.ILabelledInstance;
import ru.galrivex.ml.prediction.IPredictor;
import ru.galrivex.ml.prediction.IPredictorTrainer;
import ru.galrivex.ml.projectors.DatasetProjector;

public final class FeatureSelectingPredictorTrainer<LabelType> implements IPredictorTrainer<LabelType> {
	private static final long serialVersionUID = 5393234895307447950L;

	private final IFeatureSelector<LabelType> featureSelector;
	private final IPredictorTrainer<LabelType> trainer;

	public FeatureSelectingPredictorTrainer(IFeatureSelector<LabelType> featureSelector, IPredictorTrainer<LabelType> trainer) {
		this.featureSelector = featureSelector;
		this.trainer = trainer;
	}

	@Override
	public void train(ILabelledInstance<LabelType> precedent) throws TrainingException {
		// Single-instance training always throws, since selection here works on a whole dataset
		// and one instance gives the selector nothing to choose from.
		throw new UnsupportedOperationException("On-the-fly learning is not supported.");
	}

	@Override
	public void train(ILabeledDataset<LabelType> data) throws TrainingException {
		Set<Feature> selectedFeatures = featureSelector.select(data);
		trainer.train(new DatasetProjector(selectedFeatures).project(data));
	}

	@Override
	public IPredictor<LabelType> getPredictor() {
		// The predictor only reflects the reduced features after train(dataset) has run; what this
		// returns before that depends entirely on the wrapped trainer.
		return trainer.getPredictor();
	}


}
