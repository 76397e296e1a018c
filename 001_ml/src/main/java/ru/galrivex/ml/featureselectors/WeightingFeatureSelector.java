/*
 * Selects features in two stages: a weighter scores the features of the dataset, and a filter
 * picks from those scores. A static helper also lists the entries of a feature-to-weight map in
 * ascending weight order.
 */
package ru.galrivex.ml.featureselectors;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ru.galrivex.ml.datamodel.Feature;
import ru.galrivex.ml.datamodel.ILabeledDataset;

public final class WeightingFeatureSelector<LabelType> implements IFeatureSelector<LabelType> {
	private final IFeatureWeighter<LabelType> weighter;
	private final IFeatureFilter filter;

	public WeightingFeatureSelector(IFeatureWeighter<LabelType> weighter, IFeatureFilter filter) {
		this.weighter = weighter;
		this.filter = filter;
	}

	public static List<Map.Entry<Feature, Double>> sort(Map<Feature, Double> feature2Value) {
		// Entries are copied into a new list, so sorting leaves the map's own order untouched.
		final ArrayList<Map.Entry<Feature, Double>> list = new ArrayList<>(feature2Value.entrySet());

		Collections.sort(list, new Comparator<Map.Entry<Feature, Double>>() {
			@Override
			public int compare(Map.Entry<Feature, Double> e1, Map.Entry<Feature, Double> e2) {
				// The order is ascending by Double.compare, so NaN sorts after every other weight
				// and -0.0 before 0.0. A null weight throws on unboxing. The sort is stable, so
				// tied weights keep the map's iteration order.
				return Double.compare(e1.getValue(), e2.getValue());
			}
		});

		return list;
	}

	@Override
	public Set<Feature> select(ILabeledDataset<LabelType> dataset) {
		Map<Feature, Double> feature2weight = weighter.weight(dataset);
		return filter.filter(feature2weight);
	}
}
