package ru.galrivex.ml.classification.decisiontrees.id3;

import java.io.Serializable;
import java.util.Random;

import ru.galrivex.ml.TrainingException;
import ru.galrivex.ml.classification.ClassificationException;
import ru.galrivex.ml.classification.ClassificationResult;
import ru.galrivex.ml.classification.decisiontrees.DecisionTreeClassifier;
import ru.galrivex.ml.classification.decisiontrees.DecisionTreeModel;
import ru.galrivex.ml.classification.decisiontrees.FeatureValuesInSample;
import ru.galrivex.ml.classification.decisiontrees.Sample;
import ru.galrivex.ml.datamodel.ILabeledDataset;
import ru.galrivex.ml.datamodel.ILabelledInstance;

/**
 * This class creates and trains decision tree classifier using ID-3 algorithm
 * and iterative approach.
 * 
 */
public class IterativeID3Trainer<LabelType> extends
		ID3Trainer<LabelType> {

	private static final long serialVersionUID = 4350046375452166009L;

	/**
	 * Each instance independently has a 20% chance of starting in the window. An empty window is
	 * possible, which yields a null leaf on the first pass.
	 */
	private static final double PROBABILITY_TO_GET_IN_WINDOW = 0.2;

	/**
	 * Wrapper of sample to make windows for iterative approach. Contains
	 * trainSample for train procedure and test sample to make further steps: it
	 * contains instances, which were classified successfully (that is
	 * instance's class is the same as class given by classifier).
	 * 
	 */
	private static class WindowedSample<LabelType> implements Serializable {

		private static final long serialVersionUID = 6143498894540880870L;
		private final Sample<LabelType> trainSample;
		private Sample<LabelType> testSample;

		public WindowedSample(Sample<LabelType> sample) {
			Sample<LabelType> window = new Sample<LabelType>();
            Sample<LabelType> testSample = new Sample<LabelType>();

			// Random is unseeded, so the window and the resulting tree differ between runs.
			Random rand = new Random();
			for (ILabelledInstance<LabelType> precedent : sample.getObjects()) {
				if (rand.nextDouble() < PROBABILITY_TO_GET_IN_WINDOW) {
					window.addObject(precedent);
				} else {
					testSample.addObject(precedent);
				}
			}

			trainSample = window;
			this.testSample = testSample;
		}

		public Sample<LabelType> getTrainSample() {
			return trainSample;
		}

		public Sample<LabelType> getTestSample() {
			return testSample;
		}

		public void setTestSample(Sample<LabelType> testSample) {
			this.testSample = testSample;
		}
	}

	@Override
	public void train(ILabeledDataset<LabelType> precedents)
			throws TrainingException {
		Sample<LabelType> sample = new Sample<>(precedents);
		FeatureValuesInSample featureSet = sample.getFeatureSet();
		WindowedSample<LabelType> windowedSample = new WindowedSample<LabelType>(
				sample);
		boolean nextStepRequired = true;
		DecisionTreeClassifier<LabelType> classifier = null;
		DecisionTreeModel currentModel = null;
		while (nextStepRequired) {
			// build subtree for current window
			currentModel = new DecisionTreeModel(
					treeBuilder.buildSubtree(windowedSample.getTrainSample(),
							featureSet, null));
			// check result on test sample:
			if (windowedSample.getTestSample().isEmpty()) {
				// Once nothing is left to validate, the current tree is final.
				break;
			} else {
				classifier = new DecisionTreeClassifier<>(currentModel);
				// Misclassified instances move from the test sample into the window. The loop ends
				// when a pass makes no errors, and the test sample only ever shrinks.
				nextStepRequired = validateOnTestSample(classifier, featureSet,
						windowedSample);
			}
		}
		// The trained model is published only after the loop, so getModel keeps failing during
		// training.
		model = currentModel;
	}

	/**
	 * Checks if current classifier make errors on test sample. All errors are
	 * added to train sample.
	 * 
	 * @return <code>false</code> if the classifier gives correct results on test
	 *         sample, <code>true</code> otherwise.
	 */
	private boolean validateOnTestSample(
			DecisionTreeClassifier<LabelType> classifier,
			FeatureValuesInSample featureSet,
			WindowedSample<LabelType> windowedSample) {
		boolean nextStepRequired = false;
		Sample<LabelType> newTestSample = new Sample<LabelType>();

		for (ILabelledInstance<LabelType> precedent : windowedSample
				.getTestSample().getObjects()) {
			ClassificationResult result = null;
			try {
				result = classifier.predict(precedent);
			} catch (ClassificationException e) {
				// result will be null in catch-block: add such instance to train
				// sample
			}

			// A failed prediction leaves result null and counts as an error; otherwise the label
			// is compared with the predicted label.
			if (result == null || !precedent.getLabel().equals(result.getLabel())) {
				// add error instance to train and not to test sample:
				windowedSample.getTrainSample().addObject(precedent);
				nextStepRequired = true;
			} else {
				newTestSample.addObject(precedent);
			}
		}

		windowedSample.setTestSample(newTestSample);
		return nextStepRequired;
	}
}
