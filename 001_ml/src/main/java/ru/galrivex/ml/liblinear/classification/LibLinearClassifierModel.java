/*
 * Extends the LibLinear model with the map from the numeric labels used in training back to the
 * caller's classes.
 */
package ru.galrivex.ml.liblinear.classification;

import com.google.common.collect.ImmutableMap;

import java.util.Map;

import ru.galrivex.ml.datamodel.Feature;
import ru.galrivex.ml.liblinear.LibLinearModel;

public class LibLinearClassifierModel<LabelType> extends LibLinearModel {
	private static final long serialVersionUID = 7953844229229323420L;
	private final Map<Integer, LabelType> indicesToClasses;
	
	public LibLinearClassifierModel(de.bwaldvogel.liblinear.Model model, Map<Feature, Integer> featuresOrder, Map<Integer, LabelType> indicesToClasses) {
		super(model, featuresOrder);
		// Copied into an immutable map here, while the other constructor keeps the given map by
		// reference.
		this.indicesToClasses = ImmutableMap.copyOf(indicesToClasses);
	}

	public LibLinearClassifierModel(LibLinearModel model, Map<Integer, LabelType> indicesToClasses) {
		super(model);
		this.indicesToClasses = indicesToClasses;
	}

	public Map<Integer, LabelType> getIndicesToClasses() {
		return indicesToClasses;
	}
}
