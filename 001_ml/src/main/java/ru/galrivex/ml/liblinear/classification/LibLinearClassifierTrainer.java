/*
 * Trains a LibLinear classifier by numbering each distinct class label as it appears in the
 * dataset, training on those numbers, and storing the number-to-class map in the model so
 * predictions can be translated back. Only whole-dataset training is supported, and getPredictor
 * must follow train.
 */
package ru.galrivex.ml.liblinear.classification;

import de.bwaldvogel.liblinear.SolverType;

import java.util.HashMap;
import java.util.Map;

import ru.galrivex.ml.TrainingException;
import ru.galrivex.ml.classification.IConfidenceClassifierTrainer;
import ru.galrivex.ml.datamodel.ILabeledDataset;
import ru.galrivex.ml.datamodel.ILabelledInstance;
import ru.galrivex.ml.liblinear.AbstractLibLinearTrainer;

public class LibLinearClassifierTrainer<LabelType> extends
		AbstractLibLinearTrainer<LabelType, LibLinearClassifierModel<LabelType>> implements
		IConfidenceClassifierTrainer<LabelType> {
	
	private static final long serialVersionUID = 242248384650889855L;
	
	private static final class ClassificationToLibLinearLabelledInstanceConverter<LabelType> extends ToLibLinearLabelledInstanceConverter<LabelType>
	{
		private final Map<LabelType,Integer> classesToIndices = new HashMap<>();
		private final Map<Integer, LabelType> indicesToClasses = new HashMap<>();
		@Override
		protected synchronized double convertLabel(LabelType label) {
			return getOrAllocateIndexForClass(label, classesToIndices, indicesToClasses);
		}
		
		private int getOrAllocateIndexForClass(
				LabelType classId,
				Map<LabelType, Integer> classesToIndices,
				Map<Integer, LabelType> indicesToClasses) {
			int result;

			if (classesToIndices.containsKey(classId)) {
				result = classesToIndices.get(classId);
			} else {
				// Indices are handed out from 0 in order of first appearance: labels x, y, x
				// become 0, 1, 0.
				result = classesToIndices.size();
				classesToIndices.put(classId, result);
				indicesToClasses.put(result, classId);
			}

			return result;
		}

		public Map<Integer, LabelType> getIndicesToClasses() {
			return indicesToClasses;
		}
	}
	
	public LibLinearClassifierTrainer(SolverType solverType, double c, double eps) {
		super(solverType, c, eps);
		// Support vector regression solvers are refused, since the output must round to a class
		// index.
		if (solverType.isSupportVectorRegression()) {
			throw new IllegalArgumentException(
					"Provided solver type " + solverType + " does not support classification!");
		}
	}

	@Override
	public void train(ILabeledDataset<LabelType> precedents)
			throws TrainingException {
		ClassificationToLibLinearLabelledInstanceConverter<LabelType> instanceConverter =
				new ClassificationToLibLinearLabelledInstanceConverter<LabelType>();
		// The index map is read after trainLibLinear has converted every instance, so it holds
		// every class.
		model = new LibLinearClassifierModel<LabelType>(
				trainLibLinear(precedents, instanceConverter), instanceConverter.getIndicesToClasses());
	}

	@Override
	public void train(ILabelledInstance<LabelType> precedent)
			throws TrainingException {
		// Incremental training on a single precedent is not available.
		throw new UnsupportedOperationException();
	}

	@Override
	public LibLinearConfidenceClassifier<LabelType> getPredictor() {
		// Before train runs, model is null and the predictor gets no model.
		return new LibLinearConfidenceClassifier<LabelType>(model);
	}
}
