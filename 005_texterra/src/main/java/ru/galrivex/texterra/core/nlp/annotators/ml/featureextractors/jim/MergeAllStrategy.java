/*
 * Merges extractors by putting the basic extractor first and every composite extractor after it
 * into one list, which is wrapped in a UnionFeatureExtractor. The composite collection is copied
 * into that list, not kept. An empty composite collection leaves only the basic extractor.
 */
package ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.jim;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import ru.galrivex.ml.datamodel.Feature;
import ru.galrivex.ml.datamodel.value.IValue;
import ru.galrivex.ml.featureextractors.IFeatureExtractor;
import ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.UnionFeatureExtractor;

public final class MergeAllStrategy implements IFeatureExtractorsMergeStrategy {	
	@Override
	public IFeatureExtractor<Map<Feature, IValue>> merge(
		final IFeatureExtractor<Map<Feature, IValue>> basicExtractor,
		final Collection<ICompositeFeatureExtractor> compositeExtractors) {
		final List<IFeatureExtractor<Map<Feature, IValue>>> result = new ArrayList<>();
		
		result.add(basicExtractor);
		result.addAll(compositeExtractors);
		
		return new UnionFeatureExtractor<>(result);
	}
}
