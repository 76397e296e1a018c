/*
 * Trains a decision tree in one batch pass. train(dataset) wraps the dataset in a Sample, takes
 * the feature set from that sample, and hands both to the shared tree builder, which returns the
 * root of the tree that is stored as the model. getModel fails until a batch train has stored a
 * model, and per-instance training always throws. getPredictor wraps whatever model is stored at
 * that moment.
 */
package ru.galrivex.ml.classification.decisiontrees.id3;

import ru.galrivex.ml.TrainingException;
import ru.galrivex.ml.classification.IClassifier;
import ru.galrivex.ml.classification.decisiontrees.DecisionTree;
import ru.galrivex.ml.classification.decisiontrees.DecisionTreeClassifier;
import ru.galrivex.ml.classification.decisiontrees.DecisionTreeModel;
import ru.galrivex.ml.classification.decisiontrees.FeatureValuesInSample;
import ru.galrivex.ml.classification.decisiontrees.IDecisionTreeTrainer;
import ru.galrivex.ml.classification.decisiontrees.Sample;
import ru.galrivex.ml.datamodel.ILabeledDataset;
import ru.galrivex.ml.datamodel.ILabelledInstance;

/**
 * This class creates and trains a decision tree classifier using ID-3
 * algorithm.
 */
public class ID3Trainer<LabelType> implements IDecisionTreeTrainer<LabelType> {
	private static final long serialVersionUID = 3407298055138998217L;
	/**
	 * Protected so that subclasses such as the iterative trainer reuse the same builder.
	 */
	protected final ID3TreeBuilder treeBuilder = new ID3TreeBuilder();
	/**
	 * Null means untrained; getModel relies on this.
	 */
	protected DecisionTreeModel model = null;

	public ID3Trainer() {

	}

	@Override
	public DecisionTreeModel getModel() throws TrainingException {
		if (model == null)
			throw new TrainingException("Model isn't trained");
		else
			return model;
	}

	@Override
	public void train(ILabelledInstance<LabelType> precedent)
			throws TrainingException {
		throw new TrainingException(
				"Online training is not supported in ID3!");
	}

	@Override
	public void train(ILabeledDataset<LabelType> precedents)
			throws TrainingException {
		Sample<LabelType> sample = new Sample<LabelType>(precedents);
		FeatureValuesInSample featureSet = sample.getFeatureSet();
		// The root has no parent, so null is passed; an empty root sample therefore yields a
		// single leaf with a null result.
		DecisionTree<LabelType> tree = treeBuilder.buildSubtree(sample,
				featureSet, null);
		model = new DecisionTreeModel(tree);
	}

	@Override
	public IClassifier<LabelType> getPredictor() {
		return new DecisionTreeClassifier<LabelType>(model);
	}
}
