/*
 * Node of a trained decision tree. An inner node holds a feature and maps each value of that
 * feature to a child subtree; a leaf has a null feature and holds the classification result.
 * Classifying walks from the root through getChildForValue until it reaches a leaf.
 */
package ru.galrivex.ml.classification.decisiontrees;

import java.io.Serializable;
import java.util.Map;

import ru.galrivex.ml.classification.ClassificationResult;
import ru.galrivex.ml.datamodel.Feature;
import ru.galrivex.ml.datamodel.value.IValue;

public class DecisionTree<LabelType> implements Serializable {
	
	static final long serialVersionUID = 238964782345L;
	
	private Feature feature;
	private Map<IValue, DecisionTree<LabelType>> children;
	private ClassificationResult<LabelType> className;

	public DecisionTree(Feature feature, Map<IValue, DecisionTree<LabelType>> children) {
		this.feature = feature;
		this.children = children;
	}
	
	public DecisionTree(ClassificationResult<LabelType> className) {
		this.feature = null;
		this.className = className;
	}
	
	public Feature getFeature() {
		return feature;
	}
	
	public ClassificationResult<LabelType> getClassificationResult() {
		return className;
	}
	
	/**
	 * Returns null when no child was built for the value.
	 */
	public DecisionTree getChildForValue(IValue value) {
		return children.get(value);
	}
	
	@Override
	public boolean equals(Object other) {
		if (other instanceof DecisionTree) {
			DecisionTree tree = (DecisionTree) other;
			if (feature != null) {
				return feature.equals(tree.feature) && children.equals(tree.children);
			} else {
				return className.equals(tree.className);
			}
		}
		return false;
	}
}
