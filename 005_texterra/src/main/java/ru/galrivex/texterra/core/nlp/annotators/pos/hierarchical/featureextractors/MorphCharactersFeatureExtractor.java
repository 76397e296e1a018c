/*
 * Turns a POS token's morphological characters into a feature map in which each character's value
 * names a boolean feature set to TRUE, so a model sees which characters are present.
 */
package ru.galrivex.texterra.core.nlp.annotators.pos.hierarchical.featureextractors;

import java.util.Map;
import java.util.stream.Collectors;

import ru.galrivex.ml.datamodel.Feature;
import ru.galrivex.ml.datamodel.value.BooleanValue;
import ru.galrivex.ml.datamodel.value.IValue;
import ru.galrivex.ml.datamodel.value.Type;
import ru.galrivex.ml.featureextractors.IFeatureExtractor;
import ru.galrivex.texterra.core.nlp.datamodel.pos.POSToken;
import ru.galrivex.texterra.core.nlp.datamodel.pos.morph.IMorphProperties;

public final class MorphCharactersFeatureExtractor implements IFeatureExtractor<POSToken> {

  private static final long serialVersionUID = 2260146960124371008L;

  @Override
  public Map<Feature, IValue> extract(POSToken posToken) {
    IMorphProperties posMorphTag = posToken.getValue();
    // A token with no characters yields an empty map. If two characters yield equal Feature keys,
    // Collectors.toMap throws IllegalStateException for the duplicate key.
    return posMorphTag.getMorphCharacters().stream()
      .collect(Collectors.toMap(
        m -> new Feature(m.getValue(), Type.BOOLEAN),
        m -> BooleanValue.TRUE));
  }
}
