/*
 * A classifier trainer that also exposes the trained DecisionTreeModel, which the facade wraps
 * after every train call.
 */
package ru.galrivex.ml.classification.decisiontrees;

import ru.galrivex.ml.TrainingException;
import ru.galrivex.ml.classification.IClassifierTrainer;

public interface IDecisionTreeTrainer<LabelType> extends IClassifierTrainer<LabelType> {
	DecisionTreeModel getModel() throws TrainingException;
}
