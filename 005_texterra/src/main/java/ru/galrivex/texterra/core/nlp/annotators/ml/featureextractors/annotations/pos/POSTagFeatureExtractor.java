/*
 * Turns a POS token into one boolean indicator feature named by its tag and set to true, so tokens
 * with different tags fill different features; the extractor keeps no state.
 */
package ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.annotations.pos;

import java.util.Collections;
import java.util.Map;

import ru.galrivex.ml.datamodel.Feature;
import ru.galrivex.ml.datamodel.value.BooleanValue;
import ru.galrivex.ml.datamodel.value.IValue;
import ru.galrivex.ml.datamodel.value.Type;
import ru.galrivex.ml.featureextractors.IFeatureExtractor;
import ru.galrivex.texterra.core.nlp.datamodel.pos.POSToken;

/**
 * Extracts POS tag features for given {@link POSToken}.
 */
public final class POSTagFeatureExtractor implements IFeatureExtractor<POSToken> {

    private static final long serialVersionUID = -7241887696640186559L;

    /**
     * Extracts POS tag feature for given POSToken.
     */
    @Override
    public Map<Feature, IValue> extract(POSToken posToken) {
        // Collections.singletonMap yields an immutable one-entry map, so a caller that needs to
        // add features must copy it first.
        return Collections.singletonMap(
                new Feature(posToken.getValue().getTag(), Type.BOOLEAN),
                BooleanValue.TRUE
                );
    }
}
