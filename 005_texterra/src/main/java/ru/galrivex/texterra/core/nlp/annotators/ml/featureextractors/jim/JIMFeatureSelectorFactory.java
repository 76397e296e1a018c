/*
 * Builds a feature extractor from a labelled dataset by mining, for each label, item sets with a
 * high Jaccard score and keeping those that tell labels apart. Each instance's feature map becomes
 * a set of items via featureMapper, the sets of one label go through a JaccardItemMiner, and every
 * ordered pair of labels is compared by the ratio of scores. Surviving item sets are resolved into
 * composite extractors and merged with an identity extractor by the merge strategy.
 */
package ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.jim;

import static java.util.stream.Collectors.collectingAndThen;
import static java.util.stream.Collectors.groupingBy;
import static java.util.stream.Collectors.mapping;
import static java.util.stream.Collectors.toList;
import static java.util.stream.Collectors.toMap;
import static java.util.stream.Collectors.toSet;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Function;

import ru.galrivex.ml.datamodel.Feature;
import ru.galrivex.ml.datamodel.IInstance;
import ru.galrivex.ml.datamodel.ILabeledDataset;
import ru.galrivex.ml.datamodel.ILabelledInstance;
import ru.galrivex.ml.datamodel.value.IValue;
import ru.galrivex.ml.featureextractors.IFeatureExtractor;

public final class JIMFeatureSelectorFactory<L, T>
	implements Function<ILabeledDataset<L>, IFeatureExtractor<Map<Feature, IValue>>> {
	private final double jaccardThreshold;
	private final FilteringThresholds filteringThresholds;
	/**
	 * Gives the minimum score ratio for an ordered pair of labels; it is called once per
	 * direction, so the threshold for (a, b) may differ from the one for (b, a).
	 */
	private final BiFunction<L, L, Double> jaccardRatioThreshold;
	private final BiFunction<Feature, IValue, Set<T>> featureMapper; 
	private final Function<Set<T>, ICompositeFeatureExtractor> featureResolver;
	private final IFeatureExtractorsMergeStrategy mergeStrategy;
	
	public JIMFeatureSelectorFactory(
		final double jaccardThreshold,
		final FilteringThresholds filteringThresholds,
		final BiFunction<L, L, Double> jaccardRatioThreshold,
		final BiFunction<Feature, IValue, Set<T>> featureMapper,
		final Function<Set<T>, ICompositeFeatureExtractor> featureResolver,
		final IFeatureExtractorsMergeStrategy mergeStrategy) {
		this.jaccardThreshold = jaccardThreshold;
		this.filteringThresholds = filteringThresholds;
		this.jaccardRatioThreshold = jaccardRatioThreshold;
		this.featureMapper = featureMapper;
		this.featureResolver = featureResolver;
		this.mergeStrategy = mergeStrategy;
	}

	@Override
	public IFeatureExtractor<Map<Feature, IValue>> apply(final ILabeledDataset<L> dataset) {
		final JaccardItemMiner jaccardMiner = new JaccardItemMiner(jaccardThreshold, filteringThresholds);
		
		// Each label maps to the mined item sets of its own instances only, and each instance
		// contributes one item set built by mapToItems.
		final Map<L, Collection<JaccardItemSet<T>>> itemSets = dataset.stream()
			.collect(groupingBy(ILabelledInstance::getLabel,
				mapping(IInstance::getFeaturesValues,
					mapping(this::mapToItems,
						collectingAndThen(toList(), jaccardMiner::mineFrequentItems)))));
		
		final List<ICompositeFeatureExtractor> composite = createCompositeFeatureExtractors(itemSets);
		
		// Passes features through unchanged; the intersection cast makes the lambda Serializable.
		final IFeatureExtractor<Map<Feature, IValue>> basicExtractor = (IFeatureExtractor<Map<Feature, IValue>> & Serializable) features -> features;
		
		return mergeStrategy.merge(basicExtractor, composite);
	}
	
	/**
	 * Flattens the items produced for every feature-value pair into one set, so two features that
	 * yield the same item count once.
	 */
	private Set<T> mapToItems(final Map<Feature, IValue> instance) {
		return instance.entrySet().stream()
			.flatMap(e -> featureMapper.apply(e.getKey(), e.getValue()).stream())
			.distinct()
			.collect(toSet());
	}
	
	private List<ICompositeFeatureExtractor> createCompositeFeatureExtractors(
		final Map<L, Collection<JaccardItemSet<T>>> itemSetsByLabel) {
		final List<L> labels = new ArrayList<>(itemSetsByLabel.keySet());
		
		final Map<L, Map<Set<T>, Double>> itemSets = itemSetsByLabel.entrySet().stream()
			.collect(toMap(Map.Entry::getKey,
				e -> e.getValue().stream()
					.collect(toMap(JaccardItemSet::getItems, JaccardItemSet::getJaccard))));
		
		final List<ICompositeFeatureExtractor> result = new ArrayList<>();
		
		// Each unordered pair of labels is visited once, because j starts after i, and is scored
		// in both directions. With a single label no pair exists and the composite list is empty.
		// An item set kept for several pairs is resolved again each time.
		for (int i = 0; i < labels.size(); ++i) {
			final Map<Set<T>, Double> one = itemSets.get(labels.get(i));
			
			for (int j = i + 1; j < labels.size(); ++j) {
				final Map<Set<T>, Double> another = itemSets.get(labels.get(j));
				
				result.addAll(computeFeatureExtractors(one, another, jaccardRatioThreshold.apply(labels.get(i), labels.get(j))));
				result.addAll(computeFeatureExtractors(another, one, jaccardRatioThreshold.apply(labels.get(j), labels.get(i))));
			}
		}
		
		return result;
	}
	
	private Collection<ICompositeFeatureExtractor> computeFeatureExtractors(
		final Map<Set<T>, Double> one, final Map<Set<T>, Double> another, final Double threshold) {
		final Collection<ICompositeFeatureExtractor> result = new ArrayList<>();
		
		for (final Map.Entry<Set<T>, Double> e : one.entrySet()) {
			// Skips an item set only when the other label also has it and the score ratio is below
			// the threshold, or is NaN, since the test is negated; a set absent from the other
			// label is always kept. Example: scores 0.6 here and 0.3 there with threshold 1.5 give
			// a ratio of 2.0, so the set is kept.
			if (another.containsKey(e.getKey()) && !(e.getValue() / another.get(e.getKey()) >= threshold)) {
				continue;
			}
			
			result.add(featureResolver.apply(e.getKey()));
		}

		return result; 
	}
}
