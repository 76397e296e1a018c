/*
 * Turns instances into LibLinear feature nodes. A feature index map gives each feature a 1-based
 * number in the order it is first seen; extraction looks up each feature, drops those without an
 * index, converts values to doubles and returns nodes sorted by index, as the library expects.
 */
package ru.galrivex.ml.liblinear;

import de.bwaldvogel.liblinear.FeatureNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.galrivex.ml.datamodel.Feature;
import ru.galrivex.ml.datamodel.IInstance;
import ru.galrivex.ml.datamodel.value.IValue;

public class LibLinearFeatureExtractionHelper {
	public static Map<Feature, Integer> getFeaturesOrder(List<? extends IInstance> instances) {
		Map<Feature, Integer> result = new HashMap<>();

		for (IInstance instance: instances) {
			updateFeaturesOrder(instance, result);
		}

		return result;
	}
	
	public static void updateFeaturesOrder(IInstance instance, Map<Feature, Integer> featuresOrder) {
		for (Feature feature : instance.getFeaturesValues().keySet()) {
			if (!featuresOrder.containsKey(feature)) {
				// Indices start at 1, as the library requires: with an empty map and features
				// coming out as a then b, a gets 1 and b gets 2; a later instance with b and c
				// adds only c, as 3.
				featuresOrder.put(feature, featuresOrder.size() + 1);
			}
		}
	}

	public static List<FeatureNode[]> extractLibLinearFeatures(List<? extends IInstance> instances, Map<Feature, Integer> featuresOrder) {
		List<FeatureNode[]> result = new ArrayList<>(instances.size());

		for (IInstance instance: instances) {
			result.add(extractLibLinearFeatures(instance, featuresOrder));
		}

		return result;
	}

	public static FeatureNode[] extractLibLinearFeatures(IInstance instance, Map<Feature, Integer> featuresOrder) {
		List<FeatureNode> result = new ArrayList<>();

		for (Map.Entry<Feature, IValue> featureAndValue : instance.getFeaturesValues().entrySet()) {
			Integer order = featuresOrder.get(featureAndValue.getKey());
			// Features unknown to the map, such as ones never seen in training, are skipped
			// instead of failing.
			if (order != null) {
				result.add(new FeatureNode(order, extractFeatureValue(featureAndValue.getValue())));
			}
		}

		return sort(result);
	}

	private static FeatureNode[] sort(List<FeatureNode> featureNodes) {
		FeatureNode[] result = featureNodes.toArray(new FeatureNode[featureNodes.size()]);

		Arrays.sort(result, new Comparator<FeatureNode>() {
			@Override
			public int compare(FeatureNode o1, FeatureNode o2) {
				return Integer.compare(o1.getIndex(), o2.getIndex());
			}
		});

		return result;
	}

	public static double extractFeatureValue(IValue featureValue) {
		double value;
		// Checks go double, then int, then boolean, so a value that reports several types takes
		// the first; true becomes 1.0, false 0.0, and any other type throws.
		if (featureValue.hasDouble()) {
			value = featureValue.getDouble();
		} else if (featureValue.hasInt()) {
			value = (double) featureValue.getInt();
		} else if (featureValue.hasBoolean()) {
			value = featureValue.getBoolean() ? 1.0 : 0.0;
		} else {
			throw new IllegalArgumentException("Double, integer and boolean features are supported only.");
		}
		return value;
	}
}
