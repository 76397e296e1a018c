/*
 * Compares the input against a fixed assignment of expected values and reports the result as a
 * single boolean feature. If every selected feature is present, EXACT_MATCH tells whether all of
 * them equal their expected values. If any is missing, only NON_FULL_SET is emitted.
 */
package ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.jim;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import ru.galrivex.ml.datamodel.Feature;
import ru.galrivex.ml.datamodel.value.BooleanValue;
import ru.galrivex.ml.datamodel.value.IValue;
import ru.galrivex.ml.datamodel.value.Type;

public final class ExactMatchCompositeFeatureExtractor implements ICompositeFeatureExtractor {

  private static final long serialVersionUID = 5375764843312052276L;

  private static final Feature EXACT_MATCH = new Feature("", Type.BOOLEAN);
  // Named apart from EXACT_MATCH, or an input lacking a feature would read as an exact match.
  private static final Feature NON_FULL_SET = new Feature("non-full-set", Type.BOOLEAN);

  private final Map<Feature, IValue> selectedFeatures;

  public ExactMatchCompositeFeatureExtractor(Map<Feature, IValue> selectedFeatures) {
    // The map is copied, so the caller cannot change the expected assignment afterwards.
    this.selectedFeatures = new HashMap<>(selectedFeatures);
  }

  @Override
  public Map<Feature, IValue> extract(Map<Feature, IValue> input) {
    boolean match = true;
    for (Map.Entry<Feature, IValue> entry : selectedFeatures.entrySet()) {
      IValue inputValue = input.get(entry.getKey());
      // One missing feature ends the loop at once, and no EXACT_MATCH entry is produced.
      if (inputValue == null) {
        return Collections.singletonMap(NON_FULL_SET, BooleanValue.TRUE);
      }
      // The loop keeps going after a mismatch, so a later missing feature still yields
      // NON_FULL_SET. Expected {f1=a, f2=b} gives false for input {f1=a, f2=c} and NON_FULL_SET
      // for input {f1=a}. An empty selection yields true.
      match &= entry.getValue().equals(inputValue);
    }
    return Collections.singletonMap(EXACT_MATCH, BooleanValue.of(match));
  }

  @Override
  public Set<Feature> getParticipatingFeatures() {
    // Read-only view of the expected map's keys.
    return Collections.unmodifiableSet(selectedFeatures.keySet());
  }
}
