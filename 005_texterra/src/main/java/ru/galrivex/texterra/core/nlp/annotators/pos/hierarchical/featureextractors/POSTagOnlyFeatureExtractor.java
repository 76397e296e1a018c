/*
 * Describes a POS token to a feature-based model by its POS tag string alone. The result holds
 * exactly one boolean feature, named after the tag and set to TRUE, and ignores any morphological
 * characters.
 */
package ru.galrivex.texterra.core.nlp.annotators.pos.hierarchical.featureextractors;

import java.util.Collections;
import java.util.Map;

import ru.galrivex.ml.datamodel.Feature;
import ru.galrivex.ml.datamodel.value.BooleanValue;
import ru.galrivex.ml.datamodel.value.IValue;
import ru.galrivex.ml.datamodel.value.Type;
import ru.galrivex.ml.featureextractors.IFeatureExtractor;
import ru.galrivex.texterra.core.nlp.datamodel.pos.POSToken;
import ru.galrivex.texterra.core.nlp.datamodel.pos.morph.IMorphProperties;

public final class POSTagOnlyFeatureExtractor implements IFeatureExtractor<POSToken> {

  private static final long serialVersionUID = 5845821558561077886L;

  @Override
  public Map<Feature, IValue> extract(POSToken posToken) {
    IMorphProperties posMorphTag = posToken.getValue();

    String posTag = posMorphTag.getPOSTag().getTag();
    // singletonMap is immutable, so a caller that needs to add further features must copy it
    // first.
    return Collections.singletonMap(new Feature(posTag, Type.BOOLEAN), BooleanValue.TRUE);
  }
}
