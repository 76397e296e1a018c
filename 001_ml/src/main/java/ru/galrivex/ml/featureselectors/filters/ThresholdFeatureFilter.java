/*
 * Keeps the features whose weight reaches a fixed threshold.
 */
package ru.galrivex.ml.featureselectors.filters;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import ru.galrivex.ml.datamodel.Feature;
import ru.galrivex.ml.featureselectors.IFeatureFilter;

public class ThresholdFeatureFilter implements IFeatureFilter {

	private final double threshold;

	public ThresholdFeatureFilter(final double threshold) {
		this.threshold = threshold;
	}

	@Override
	public Set<Feature> filter(Map<Feature, Double> feature2weight) {
		final Set<Feature> result = new HashSet<>();
		for (Map.Entry<Feature, Double> fw : feature2weight.entrySet()) {
			// The comparison is inclusive: with threshold 0.5, weights 0.5 and 0.7 pass while 0.49
			// does not. A NaN weight never passes, and a null weight throws on unboxing.
			if (fw.getValue() >= threshold) {
				result.add(fw.getKey());
			}
		}

		return result;
	}

}
