/*
 * Records, for each feature, the set of distinct values seen in a sample; Sample.getFeatureSet
 * fills it and exclude drops features. A feature's set is created empty the first time a value is
 * added for it.
 */
package ru.galrivex.ml.classification.decisiontrees;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import ru.galrivex.ml.datamodel.Feature;
import ru.galrivex.ml.datamodel.value.IValue;

/**
 * 
 * This is *not* a feature set, but rather information on *values* of given features in given sample.
 * 
 * 
 */
public class FeatureValuesInSample implements Serializable {

	private static final long serialVersionUID = 2337245499276806048L;
	private final Map<Feature, Set<IValue>> featureValues;

	public FeatureValuesInSample() {
		featureValues = new HashMap<>();
	}

	public FeatureValuesInSample(FeatureValuesInSample old) {
		// Copies only the map: excluding a feature here leaves old untouched, but both objects
		// share the same value sets.
		featureValues = new HashMap<>(old.featureValues);
	}

	public Set<Feature> getFeatures() {
		// This is a live key view, so later exclude or add calls show through it.
		return featureValues.keySet();
	}
	
	public void exclude(Feature feature) {
		featureValues.remove(feature);
	}

	private Set<IValue> getFeatureValues(Feature feature) {
		if (featureValues.containsKey(feature)) {
			return featureValues.get(feature);
		}
		Set<IValue> values = new HashSet<>();
		featureValues.put(feature, values);
		return values;
	}

	public void addFeatureValue(Feature feature, IValue value) {
		getFeatureValues(feature).add(value);
	}

	public Set<IValue> getValuesForFeature(Feature feature) {
		// Returns null for a feature that was never added or has been excluded.
		return featureValues.get(feature);
	}

	public boolean isEmpty() {
		return featureValues.isEmpty();
	}
	
	@Override
	public boolean equals(Object o) {
		if(o instanceof FeatureValuesInSample) {
			FeatureValuesInSample castedObj = (FeatureValuesInSample)o;
			return featureValues.equals(castedObj.featureValues);
		}
		return false;
	}

}
