/*
 * Pairs a trained LibLinear model with the feature index map used to build its input, since
 * predictions need the same feature numbering.
 */
package ru.galrivex.ml.liblinear;

import de.bwaldvogel.liblinear.Model;

import java.io.Serializable;
import java.util.Map;

import ru.galrivex.ml.datamodel.Feature;

public class LibLinearModel implements Serializable {
	private static final long serialVersionUID = -7868275658383605375L;
	private final Model model;
	private final Map<Feature, Integer> featuresOrder;

	public LibLinearModel(de.bwaldvogel.liblinear.Model model, Map<Feature, Integer> featuresOrder) {
		this.model = model;
		this.featuresOrder = featuresOrder;
	}
	
	/**
	 * Shallow copy: the new object shares the same library model and map.
	 */
	public LibLinearModel(LibLinearModel model) {
		this.model = model.model;
		this.featuresOrder = model.featuresOrder;
	}
	
	public Model getModel() {
		return model;
	}

	public Map<Feature, Integer> getFeaturesOrder() {
		return featuresOrder;
	}
}
