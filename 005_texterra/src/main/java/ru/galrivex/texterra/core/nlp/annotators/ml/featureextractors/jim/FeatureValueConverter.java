/*
 * Turns one feature and its value into a set of candidate pairs. DOUBLE and ANY features are
 * dropped, so only the other types, such as BOOLEAN, take part in value matching.
 */
package ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.jim;

import java.util.Collections;
import java.util.Set;
import java.util.function.BiFunction;

import ru.galrivex.ml.datamodel.Feature;
import ru.galrivex.ml.datamodel.value.IValue;
import ru.galrivex.ml.datamodel.value.Type;

public final class FeatureValueConverter implements BiFunction<Feature, IValue, Set<FeatureValue>> {

  @Override
  public Set<FeatureValue> apply(Feature feature, IValue value) {
    if (feature.getType() == Type.DOUBLE || feature.getType() == Type.ANY) {
      return Collections.emptySet();
    }
    return Collections.singleton(new FeatureValue(feature, value));
  }
}
