/*
 * Classifies like its parent but also returns a confidence: class probabilities for probability
 * models, otherwise decision values squashed by a logistic function, with the largest value
 * reported.
 */
package ru.galrivex.ml.liblinear.classification;

import de.bwaldvogel.liblinear.FeatureNode;
import de.bwaldvogel.liblinear.Linear;

import ru.galrivex.ml.classification.ConfidenceClassificationResult;
import ru.galrivex.ml.classification.IConfidenceClassifier;
import ru.galrivex.ml.datamodel.IInstance;
import ru.galrivex.ml.liblinear.LibLinearFeatureExtractionHelper;

public class LibLinearConfidenceClassifier<LabelType>
		extends LibLinearClassifier<LabelType> implements IConfidenceClassifier<LabelType>{
	private static final long serialVersionUID = -7449308032337250966L;

	public LibLinearConfidenceClassifier(
			LibLinearClassifierModel<LabelType> model) {
		super(model);
	}

	@Override
	public ConfidenceClassificationResult<LabelType> predict(
			IInstance precedent) {
		FeatureNode[] featureNodes = LibLinearFeatureExtractionHelper
				.extractLibLinearFeatures(precedent, model.getFeaturesOrder());
		// One slot per class for the library to fill.
		double[] confidences = new double[model.getModel().getNrClass()];
		double libLinearLabel;
		if (model.getModel().isProbabilityModel()) {
			libLinearLabel = Linear.predictProbability(model.getModel(), featureNodes, confidences);
		} else {
			libLinearLabel = Linear.predictValues(model.getModel(), featureNodes, confidences);
			if (model.getModel().getNrClass() == 2) {
				// For two classes the library returns a single decision value,
				// so the second one is derived from it
				confidences[1] = -confidences[0];
			}
			// Each decision value d becomes 1 / (1 + e^-d): for two classes with d = 2.0 this
			// gives about 0.881 and 0.119.
			normalize(confidences);
		}
		
		// The confidence is the largest entry, 0.881 in that example.
		double confidence = maxValue(confidences);
		// The predicted label is rounded to the class index assigned during training and mapped
		// back to the class.
		int classIndex = (int) Math.round(libLinearLabel);
		return new ConfidenceClassificationResult<>(model.getIndicesToClasses().get(classIndex), confidence);
	}
	
	private void normalize(double[] confidences) {
		for (int i = 0; i < confidences.length; ++i) {
			confidences[i] = 1.0 / (1.0 + Math.exp(-confidences[i]));
		}
	}

	private double maxValue(double[] confidences) {
		double result = Double.MIN_VALUE;
		for (Double prob: confidences) {
			result = Math.max(result, prob);
		}
		return result;
	}
	
}
