/*
 * Feature-map extractor that also reports the set of input features it combines into its output.
 */
package ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.jim;

import java.util.Map;
import java.util.Set;

import ru.galrivex.ml.datamodel.Feature;
import ru.galrivex.ml.datamodel.value.IValue;
import ru.galrivex.ml.featureextractors.IFeatureExtractor;

public interface ICompositeFeatureExtractor extends IFeatureExtractor<Map<Feature, IValue>> {
  public Set<Feature> getParticipatingFeatures();
}
