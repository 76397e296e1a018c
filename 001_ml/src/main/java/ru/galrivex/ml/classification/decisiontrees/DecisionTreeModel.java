/*
 * Serializable holder of a decision tree's root node. Two models are equal when their trees are,
 * compared recursively by feature, child map and leaf result.
 */
package ru.galrivex.ml.classification.decisiontrees;

import java.io.Serializable;

public class DecisionTreeModel implements Serializable {
	static final long serialVersionUID = 7892354876230462L;
	private final DecisionTree tree;
	
	public DecisionTreeModel( DecisionTree tree ) {
		// Checked only when assertions are enabled.
		assert(tree != null);
		this.tree = tree;
	}
	
	public DecisionTree getRootNode() {
		return tree;
	}
	

	@Override
	public boolean equals(Object o) {
		if (o instanceof DecisionTreeModel) { 
			DecisionTreeModel model = (DecisionTreeModel) o;
			return tree.equals(model.tree); 
		}
		return false; 
	}

}
