/*
 * Combines a base extractor with a collection of composite extractors into one extractor over
 * feature maps. Each implementation decides how their outputs are joined.
 */
package ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.jim;

import java.util.Collection;
import java.util.Map;

import ru.galrivex.ml.datamodel.Feature;
import ru.galrivex.ml.datamodel.value.IValue;
import ru.galrivex.ml.featureextractors.IFeatureExtractor;

public interface IFeatureExtractorsMergeStrategy {

  public IFeatureExtractor<Map<Feature, IValue>> merge(
      IFeatureExtractor<Map<Feature, IValue>> featureExtractor,
      Collection<ICompositeFeatureExtractor> compositeExtractors);
}
