/*
 * Holds labelled instances for tree building and derives from them the statistics a split needs:
 * the value set of each feature, the count of each label, and a partition by one feature's value.
 * Objects keep insertion order, and equals compares the lists in that order.
 */
package ru.galrivex.ml.classification.decisiontrees;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import ru.galrivex.ml.datamodel.Feature;
import ru.galrivex.ml.datamodel.ILabeledDataset;
import ru.galrivex.ml.datamodel.ILabelledInstance;
import ru.galrivex.ml.datamodel.ListLabelledDataset;
import ru.galrivex.ml.datamodel.value.IValue;

public class Sample<LabelType> implements Serializable {

	private static final long serialVersionUID = 2886900175891427394L;
	
	private List<ILabelledInstance<LabelType>> objects;
	
	public Sample() {
		objects = new ArrayList<>();
	}
	
	public Sample(ILabeledDataset<LabelType> dataset) {
		// Try-with-resources closes the stream once its elements are collected.
		try (Stream<ILabelledInstance<LabelType>> stream = dataset.stream();) {
			objects = stream.collect(Collectors.toList());
		}
	}
	
	public Sample(ListLabelledDataset<LabelType> dataset) {
		// shares the dataset's list without copying it
		objects = dataset.getList();
	}
	
	public List<ILabelledInstance<LabelType>> getObjects() {
		return objects;
	}

	public boolean isEmpty() {
		return objects.isEmpty();
	}

	public int size() {
		return objects.size();
	}

	public void addObject(ILabelledInstance<LabelType> obj) {
		objects.add(obj);		
	}

	/**
	 * An empty sample, or objects without features, yield an empty result.
	 */
	public FeatureValuesInSample getFeatureSet() {
		FeatureValuesInSample featureSet = new FeatureValuesInSample();
		for (ILabelledInstance<LabelType> object : objects) {
			for (Map.Entry<Feature, IValue> featureValue : object.getFeaturesValues().entrySet()){
				Feature feature = featureValue.getKey();
				IValue value = featureValue.getValue();
				featureSet.addFeatureValue(feature, value);
			}
		}
		return featureSet;
	}

	/**
	 * Returns counts, not fractions: labels A, B, A give {A=2, B=1}, and an empty sample gives an
	 * empty map.
	 */
	public Map<LabelType, Integer> countClassFractions() {
		Map<LabelType, Integer> classRatings = new HashMap<>();
		for(ILabelledInstance<LabelType> object : objects) {
			LabelType classificationResult = object.getLabel(); 
			Integer value = classRatings.get(classificationResult);
			// A missing key reads as null, so the first occurrence of a label stores 1.
			int newValue = 1 + (value != null ? value : 0);
			classRatings.put(classificationResult, newValue);
		}
		return classRatings;
	}
	
	/**
	 * Instances that lack the feature or have a null value for it are dropped, so the subsample
	 * sizes can add up to less than size().
	 */
	public SplitSample<LabelType> splitByFeature(Feature feature) {
		SplitSample<LabelType> splitSample = new SplitSample<>(feature);
		for (ILabelledInstance<LabelType> object : objects) {
			splitSample.addClassifiedinstance(object);
		}
		return splitSample;

	}
	
	@Override
	public boolean equals(Object o) {
		if(o instanceof Sample) {
			Sample<LabelType> sample = (Sample) o;
			return objects.equals(sample.getObjects());
		}
		return false;
	}
}
