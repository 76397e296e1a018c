/*
 * Trains a LibLinear model from a labelled dataset: each instance becomes sorted feature nodes
 * plus a numeric label, the rows are packed into a library Problem, and training runs under a
 * global lock. The converter builds the feature index map while it converts, so the feature count
 * is read only after the whole stream has been collected. Subclasses supply the label conversion
 * and wrap the returned LibLinearModel in their own model type.
 */
package ru.galrivex.ml.liblinear;

import de.bwaldvogel.liblinear.FeatureNode;
import de.bwaldvogel.liblinear.Linear;
import de.bwaldvogel.liblinear.Parameter;
import de.bwaldvogel.liblinear.Problem;
import de.bwaldvogel.liblinear.SolverType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang.Validate;

import ru.galrivex.ml.datamodel.Feature;
import ru.galrivex.ml.datamodel.ILabeledDataset;
import ru.galrivex.ml.datamodel.ILabelledInstance;
import ru.galrivex.ml.prediction.IPredictorTrainer;

public abstract class AbstractLibLinearTrainer<LabelType, ModelType extends LibLinearModel>
		implements IPredictorTrainer<LabelType> {
	
	private static final long serialVersionUID = -5084052203116417839L;
	
	/**
	 * One converted training row: feature nodes sorted by index, plus the label as the double the
	 * library trains on.
	 */
	protected static final class LibLinearLabelledInstance {
		private final FeatureNode[] features;
		private final double label;

		public LibLinearLabelledInstance(FeatureNode[] features, double label) {
			this.features = features;
			this.label = label;
		}

		public FeatureNode[] getFeatures() {
			return features;
		}

		public double getLabel() {
			return label;
		}
	}
	
	protected static abstract class ToLibLinearLabelledInstanceConverter<Label> {
		private final Map<Feature, Integer> featuresOrder = new HashMap<>();
		
		public final LibLinearLabelledInstance convert(ILabelledInstance<Label> instance) {
			// Updating the index map and extracting from it happen under one lock, so concurrent
			// calls cannot interleave; the instance's own features are registered first, so
			// extraction drops none of them.
			synchronized (featuresOrder) {
				LibLinearFeatureExtractionHelper.updateFeaturesOrder(instance, featuresOrder);
				return new LibLinearLabelledInstance(
						LibLinearFeatureExtractionHelper.extractLibLinearFeatures(instance, featuresOrder),
						convertLabel(instance.getLabel())
				);
			}
		}
		
		public Map<Feature,Integer> getFeaturesOrder() {
			return featuresOrder;
		}
		
		protected abstract double convertLabel(Label label);
	}
	
	// LibLinear shares one global random generator, so training (with its reset) is serialized.
	private static final Object lock = new Object();
	
	/**
	 * A negative bias tells LibLinear to add no bias feature.
	 */
	private static final double bias = -1.0;
	private final SolverType solverType;
	private final double c;
	private final double eps;
	protected ModelType model;
	
	public AbstractLibLinearTrainer(SolverType solverType, double c, double eps) {
		this.solverType = solverType;
		this.c = c;
		this.eps = eps;
	}
	
	public ModelType getModel() {
		return model;
	}
	
	public SolverType getSolverType() {
		return solverType;
	}

	protected LibLinearModel trainLibLinear(ILabeledDataset<LabelType> data, ToLibLinearLabelledInstanceConverter<LabelType> instanceConverter) {
		try (Stream<ILabelledInstance<LabelType>> stream = data.stream()) {
			List<LibLinearLabelledInstance> precedentsAnswers = stream.map(instance -> instanceConverter.convert(instance)).collect(Collectors.toList());
			// An empty dataset fails here with IllegalArgumentException before any library call.
			Validate.isTrue(precedentsAnswers.size() > 0, "Predecents list should contain at least one element.");
			Map<Feature, Integer> featuresOrder = instanceConverter.getFeaturesOrder();
			int featuresNumber = featuresOrder.size();
			Problem problem = constructLibLinearProblem(precedentsAnswers, featuresNumber);
			Linear.disableDebugOutput();

			return new LibLinearModel(trainThreadSafely(problem), featuresOrder);
		}
	}
	
	private de.bwaldvogel.liblinear.Model trainThreadSafely(Problem problem) {
		synchronized(lock) {
			// Resetting the seed first makes repeated training on the same problem give the same
			// model.
			Linear.resetRandom();
			return Linear.train(problem, new Parameter(solverType, c, eps));
		}
	}

	private Problem constructLibLinearProblem(List<LibLinearLabelledInstance> precedentsAnswers, int featuresNumber) {
		Problem problem = new Problem();
		problem.bias = bias;
		// Feature indices run from 1 to the map size, so the map size is the highest index.
		problem.n = featuresNumber;
		problem.l = precedentsAnswers.size();
		problem.x = new FeatureNode[problem.l][];
		problem.y = new double[problem.l];

		for (int i = 0; i < problem.l; ++i) {
			problem.x[i] = precedentsAnswers.get(i).getFeatures();
			problem.y[i] = (precedentsAnswers.get(i)).getLabel();
		}
		
		return problem;
	}
}
