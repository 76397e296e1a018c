/*
 * Joins the values of a fixed, ordered list of features into one indicator feature, so each
 * distinct combination of values becomes its own DOUBLE feature with value 1.0. If any listed
 * feature is missing from the input, nothing is produced.
 */
package ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.jim;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import ru.galrivex.ml.datamodel.Feature;
import ru.galrivex.ml.datamodel.value.DoubleValue;
import ru.galrivex.ml.datamodel.value.IValue;
import ru.galrivex.ml.datamodel.value.Type;

public final class ConcatValuesCompositeFeatureExtractor implements ICompositeFeatureExtractor {
  
  private static final long serialVersionUID = 1106299315489324305L;

  /**
   * One shared value 1.0 marks that the combined feature is present.
   */
  private static final IValue VALUE = new DoubleValue(1.0);
  
  private final List<Feature> features;
  
  public ConcatValuesCompositeFeatureExtractor(List<Feature> features) {
    // The list is copied, so later changes to the caller's list do not alter the features or their
    // order.
    this.features = new ArrayList<>(features);
  }
  
  @Override
  public Map<Feature, IValue> extract(Map<Feature, IValue> input) {
    // Keys absent from the input and keys mapped to null both drop out here, and the size check
    // below detects either case.
    List<IValue> values = features.stream().map(f -> input.get(f)).filter(v -> v != null)
        .collect(Collectors.toList());
    if (values.size() == features.size()) {
      // The name is the List.toString of the values in feature order, such as "[" + v1 + ", " + v2
      // + "]", so reordering the features gives different names.
      return Collections.singletonMap(new Feature(values.toString(), Type.DOUBLE), VALUE);
    }
    return Collections.emptyMap();
  }

  @Override
  public Set<Feature> getParticipatingFeatures() {
    // A fresh copy, in which duplicate features in the list collapse into one entry.
    return Collections.unmodifiableSet(new HashSet<>(features));
  }
}
