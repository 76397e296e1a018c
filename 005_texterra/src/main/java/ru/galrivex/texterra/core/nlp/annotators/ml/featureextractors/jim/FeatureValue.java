/*
 * Pairs a feature with one of its values as a hashable unit, so feature-value combinations can be
 * collected into sets and turned into exact-match conditions.
 */
package ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.jim;

import ru.galrivex.ml.datamodel.Feature;
import ru.galrivex.ml.datamodel.value.IValue;

/**
 * Pair of {@link Feature} and {@link IValue}.
 * The structure is immutable.
 */
public final class FeatureValue {
  private final Feature feature;
  private final IValue value;
  
  public FeatureValue(Feature feature, IValue value) {
    this.feature = feature;
    this.value = value;
  }

  public Feature getFeature() {
    return this.feature;
  }
  
  public IValue getValue() {
    return this.value;
  }
  
  @Override
  public int hashCode() {
    // Standard 31-based combination of both parts. Both fields are dereferenced, so hashCode and
    // equals need a non-null feature and value.
    final int prime = 31;
    int result = 1;
    result = prime * result + feature.hashCode();
    result = prime * result + value.hashCode();
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null || getClass() != obj.getClass())
      return false;
    FeatureValue other = (FeatureValue) obj;
    return feature.equals(other.feature) && value.equals(other.value);
  }

  @Override
  public String toString() {
    return "[" + feature + ", " + value + "]";
  }
}
