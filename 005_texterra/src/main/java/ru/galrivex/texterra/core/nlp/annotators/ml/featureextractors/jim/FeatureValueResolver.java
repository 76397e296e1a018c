/*
 * Builds an exact-match extractor that expects each feature to have its paired value.
 * Collectors.toMap throws IllegalStateException on a repeated feature, so the set may hold only
 * one value per feature.
 */
package ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.jim;

import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

public final class FeatureValueResolver implements 
    Function<Set<FeatureValue>, ICompositeFeatureExtractor> {

  @Override
  public ICompositeFeatureExtractor apply(Set<FeatureValue> featuresValues) {
    return new ExactMatchCompositeFeatureExtractor(
        featuresValues.stream().collect(Collectors.toMap(
            FeatureValue::getFeature, FeatureValue::getValue)));
  }
}
