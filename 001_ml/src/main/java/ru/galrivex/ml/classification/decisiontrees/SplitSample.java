/*
 * Partitions labelled instances into one Sample per value of a single split feature;
 * Sample.splitByFeature feeds every object through addClassifiedinstance. For a feature colour
 * with values red, blue, red, the map becomes red holding 2 objects and blue holding 1.
 */
package ru.galrivex.ml.classification.decisiontrees;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import ru.galrivex.ml.datamodel.Feature;
import ru.galrivex.ml.datamodel.ILabelledInstance;
import ru.galrivex.ml.datamodel.value.IValue;

public class SplitSample<LabelType> implements Serializable {

	private static final long serialVersionUID = 5098888978898708139L;
	private final Feature splitFeature;
	private final Map<IValue, Sample<LabelType>> subsamples;

	public SplitSample(Feature splitFeature,Map<IValue, Sample<LabelType>> subsamples) {
		this.splitFeature = splitFeature;
		// The map is copied, but the Sample objects in it are shared with the caller.
		this.subsamples = new HashMap<>(subsamples);
	}
	
	public SplitSample(Feature splitFeature) {
		this.splitFeature = splitFeature;
		this.subsamples = new HashMap<>();
	}

	public Feature getFeature() {
		return splitFeature;
	}
	
	public Map<IValue, Sample<LabelType>> getSubsamples() {
		return subsamples;
	}
	
	public void addClassifiedinstance(ILabelledInstance<LabelType> classifiedInstance) {
		// An instance without the feature, or with a null value for it, joins no subsample.
		if (!classifiedInstance.hasFeature(splitFeature)) {
			return;
		}
		IValue featureValue = classifiedInstance.getFeatureValue(splitFeature);
		if (featureValue == null) {
			return;
		}
		Sample<LabelType> subsample = getOrCreateSubsampleForValue(featureValue);
		subsample.addObject(classifiedInstance);
	}

	private Sample<LabelType> getOrCreateSubsampleForValue(IValue value) {
		if (subsamples.containsKey(value)) {
			return subsamples.get(value);
		}
		Sample<LabelType> subsample = new Sample<>();
		subsamples.put(value, subsample);
		return subsample;
	}
	
	public Sample getSubsampleForValue(IValue value) {
		// Returns null for a value that no instance carried.
		return subsamples.get(value);
	}
}
