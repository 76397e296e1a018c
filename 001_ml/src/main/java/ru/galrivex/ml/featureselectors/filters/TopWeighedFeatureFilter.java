/*
 * Keeps a bounded number of features, taken from the end of the key list sorted by weight.
 */
package ru.galrivex.ml.featureselectors.filters;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ru.galrivex.ml.datamodel.Feature;
import ru.galrivex.ml.featureselectors.IFeatureFilter;
import ru.galrivex.modis.utils.collections.MapUtils;

public class TopWeighedFeatureFilter implements IFeatureFilter {
	private final int maxCount;

	public TopWeighedFeatureFilter(int maxCount) {
		// Negative counts are rejected; zero is allowed and always yields an empty set.
		if (maxCount < 0) {
			throw new IllegalArgumentException();
		}

		this.maxCount = maxCount;
	}

	@Override
	public Set<Feature> filter(Map<Feature, Double> feature2weight) {
		final List<Feature> sortedFeatures = MapUtils.getSortedByValueKeys(feature2weight);

		// Takes the last maxCount keys, with the start index clamped at 0. For example, with 5
		// keys and maxCount 3 it keeps indices 2 to 4, and with maxCount 10 it keeps all 5.
		return new HashSet<>(sortedFeatures.subList(Math.max(0, sortedFeatures.size() - maxCount), sortedFeatures.size()));
	}
}
