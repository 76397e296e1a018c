package ru.galrivex.ml.classification.decisiontrees;

import ru.galrivex.ml.classification.ClassificationException;
import ru.galrivex.ml.classification.ClassificationResult;
import ru.galrivex.ml.classification.IClassifier;
import ru.galrivex.ml.datamodel.IInstance;

/**
 * This class provides the most straightforward implementation of classifier given the trained decision tree. The
 * point is that having train set (with all the features at hand) we build decision tree and may forget about
 * the set itself.
 * 
 *
 * @param <LabelType>
 */
public class DecisionTreeClassifier<LabelType> implements IClassifier<LabelType> {
	private static final long serialVersionUID = -8092533603577723045L;
	private final DecisionTreeModel model;
	
	public DecisionTreeClassifier(DecisionTreeModel model) {
		// Rejecting null here means predict never has to handle a missing model.
		if (model == null) {
			throw new NullPointerException("Cannot create untrained classifier");
		}
		this.model = model;
	}

	/**
	 * Descends one recursive call per tree level, following the child for the instance's value of
	 * each node's feature.
	 */
	private ClassificationResult<LabelType> treeClassify(DecisionTree node, IInstance instance) throws ClassificationException {
		if (node.getFeature() == null) {
			ClassificationResult<LabelType> result = node.getClassificationResult();
			// A leaf without a result cannot answer, so this fails instead of returning null.
			if (result == null) {
				throw new ClassificationException("Cannot classify due to incomplete train data. Unclassifiable object: " + instance);
			}
			return result;
		}
		DecisionTree nextNode = node.getChildForValue(instance.getFeatureValue(node.getFeature()));
		// No branch matches this value, so the instance cannot be routed further.
		if (nextNode == null) {
			throw new ClassificationException("Cannot classify due to incomplete train data. Unclassifiable object: "
					+ instance + "\nBad value: " + instance.getFeatureValue(node.getFeature()) + " for the feature: " + node.getFeature());
		}
		return treeClassify(nextNode, instance);
	}

	@Override
	public ClassificationResult<LabelType> predict(IInstance instance) throws ClassificationException {
		return treeClassify(model.getRootNode(), instance);
	}
}
