/*
 * Contract for a serializable trainer that learns from single labelled instances or whole datasets
 * and then hands out the learned predictor.
 */
package ru.galrivex.ml.prediction;

import java.io.Serializable;

import ru.galrivex.ml.TrainingException;
import ru.galrivex.ml.datamodel.ILabeledDataset;
import ru.galrivex.ml.datamodel.ILabelledInstance;

public interface IPredictorTrainer<LabelType> extends Serializable {
	public void train(ILabelledInstance<LabelType> precedent) throws TrainingException;
    public void train(ILabeledDataset<LabelType> dataset) throws TrainingException;
    
    public IPredictor<LabelType> getPredictor();
}
