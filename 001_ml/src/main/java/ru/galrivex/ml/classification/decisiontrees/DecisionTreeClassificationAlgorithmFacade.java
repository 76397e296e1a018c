/*
 * Ties a decision tree trainer to a classifier. Each train call feeds the trainer, then wraps the
 * trainer's current model in a new DecisionTreeClassifier that predict and getPredictor use. A
 * train call must come first, because classifier stays null until then.
 */
package ru.galrivex.ml.classification.decisiontrees;

import ru.galrivex.ml.TrainingException;
import ru.galrivex.ml.classification.ClassificationAlgorithmFacade;
import ru.galrivex.ml.classification.ClassificationException;
import ru.galrivex.ml.classification.ClassificationResult;
import ru.galrivex.ml.classification.IClassifier;
import ru.galrivex.ml.datamodel.IInstance;
import ru.galrivex.ml.datamodel.ILabeledDataset;
import ru.galrivex.ml.datamodel.ILabelledInstance;

public class DecisionTreeClassificationAlgorithmFacade<LabelType>
		implements
			ClassificationAlgorithmFacade<LabelType> {

	private static final long serialVersionUID = -6584817139067351024L;
	private final IDecisionTreeTrainer<LabelType> trainer;
	private DecisionTreeClassifier<LabelType> classifier;

	public DecisionTreeClassificationAlgorithmFacade(IDecisionTreeTrainer<LabelType> trainer) {
		this.trainer = trainer;
	}

	@Override
	public void train(ILabelledInstance<LabelType> precedent) throws TrainingException {
		trainer.train(precedent);
		// The classifier is rebuilt after every train so that predictions follow the latest model;
		// a null model makes the DecisionTreeClassifier constructor throw NullPointerException.
		classifier = new DecisionTreeClassifier<>(trainer.getModel());
	}

	@Override
	public void train(ILabeledDataset<LabelType> precedents) throws TrainingException {
		trainer.train(precedents);
		classifier = new DecisionTreeClassifier<>(trainer.getModel());
	}

	@Override
	public ClassificationResult<LabelType> predict(IInstance instance)
			throws ClassificationException {
		// Delegates to the tree walk, which throws ClassificationException when a value has no
		// branch.
		return classifier.predict(instance);
	}

	@Override
	public IClassifier<LabelType> getPredictor() {
		return classifier;
	}
}
