/*
 * Combines several feature selectors by keeping only the features that every one of them selects
 * from the same dataset.
 */
package ru.galrivex.ml.featureselectors;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import ru.galrivex.ml.datamodel.Feature;
import ru.galrivex.ml.datamodel.ILabeledDataset;

public final class IntersectFeatureSelector<LabelType> implements IFeatureSelector<LabelType> {
	private final Collection<IFeatureSelector<LabelType>> featureSelectors;

	public IntersectFeatureSelector(Collection<IFeatureSelector<LabelType>> featureSelectors) {
		// The collection is copied, so later changes to the caller's collection do not affect this
		// selector.
		this.featureSelectors = new ArrayList<>(featureSelectors);
	}

	@SafeVarargs
	public IntersectFeatureSelector(IFeatureSelector<LabelType> ... featureSelectors) {
		this(Arrays.asList(featureSelectors));
	}

	@Override
	public Set<Feature> select(ILabeledDataset<LabelType> dataset) {
		// Each pairwise step intersects into a fresh HashSet, so no selector's returned set is
		// modified. For example, {a,b,c} and {b,c,d} give {b,c}. With a single selector its set is
		// returned as is, and with none, reduce yields an empty Optional and get() throws
		// NoSuchElementException.
		return featureSelectors.stream()
				.map(selector -> selector.select(dataset))
				.reduce((a, b) -> {
					final Set<Feature> result = new HashSet<>(a);
					result.retainAll(b);
					return result;
				}).get();

	}
}
