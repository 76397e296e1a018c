/*
 * Trains a random decision forest from a labelled dataset. Each labelled instance becomes a
 * quickml ClassifierInstance with its name-keyed attributes, its label and a weight computed from
 * that label. A forest builder then takes a tree builder from the supplier and builds the
 * configured number of trees. The forest is kept in the trainer, and each getPredictor call wraps
 * it in a new classifier, so train(dataset) must come first. Training on a single instance throws
 * UnsupportedOperationException.
 */
package ru.galrivex.ml.classification.randomforest;

import java.io.Serializable;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import quickml.data.instances.ClassifierInstance;
import quickml.supervised.ensembles.randomForest.randomDecisionForest.RandomDecisionForest;
import quickml.supervised.ensembles.randomForest.randomDecisionForest.RandomDecisionForestBuilder;
import quickml.supervised.tree.decisionTree.DecisionTreeBuilder;

import ru.galrivex.ml.TrainingException;
import ru.galrivex.ml.classification.IConfidenceClassifier;
import ru.galrivex.ml.classification.IConfidenceClassifierTrainer;
import ru.galrivex.ml.datamodel.ILabeledDataset;
import ru.galrivex.ml.datamodel.ILabelledInstance;

public final class RandomForestTrainer<L extends Serializable> implements IConfidenceClassifierTrainer<L> {
	private static final long serialVersionUID = 1609103231653240137L;
	
	private final Supplier<DecisionTreeBuilder<ClassifierInstance>> treeBuilderSupplier;
	
	private final int numTrees;
	
	private final Function<L, Double> labelWeighter;
	
	/**
	 * Null until train(dataset) runs; each later call replaces it with a new forest.
	 */
	private RandomDecisionForest model = null;

	public RandomForestTrainer() {
		this(10);
	}
	
	public RandomForestTrainer(int numTrees) {
		// The intersection cast makes the default lambda Serializable, like the trainer itself.
		this(numTrees, (Supplier<DecisionTreeBuilder<ClassifierInstance>> & Serializable) () -> new DecisionTreeBuilder<ClassifierInstance>());
	}

	public RandomForestTrainer(
			int numTrees, 
			Supplier<DecisionTreeBuilder<ClassifierInstance>> treeBuilderSupplier) {
		
		// The default weighter gives every label weight 1.0, so all classes count equally; it is
		// made Serializable by the same kind of cast.
		this(numTrees, treeBuilderSupplier, ((Serializable & Function<L, Double>) ignore -> 1.0));
	}

	public RandomForestTrainer(
			int numTrees, 
			Supplier<DecisionTreeBuilder<ClassifierInstance>> treeBuilderSupplier, 
			Function<L, Double> labelWeighter) {
		
		this.numTrees = numTrees;
		this.treeBuilderSupplier = treeBuilderSupplier;
		this.labelWeighter = labelWeighter;
	}

	@Override
	public void train(ILabelledInstance<L> precedent) throws TrainingException {
		throw new UnsupportedOperationException();

	}

	@Override
	public void train(ILabeledDataset<L> data) throws TrainingException {
		List<ClassifierInstance> instances = data
				.stream()
				.map(instance -> new ClassifierInstance(
							AttributesMapHelper.getAttributes(instance),
							instance.getLabel(),
							labelWeighter.apply(instance.getLabel())
						))
				.collect(Collectors.toList());

		model = new RandomDecisionForestBuilder<>(treeBuilderSupplier.get())
				.numTrees(numTrees)
				.buildPredictiveModel(instances);
		
		
	}

	@SuppressWarnings("unchecked")
	@Override
	public IConfidenceClassifier<L> getPredictor() {
		// If train(dataset) has not run yet, the classifier wraps a null model.
		return new RandomForestClassifier<>(model);
	}
	
	
	

}
