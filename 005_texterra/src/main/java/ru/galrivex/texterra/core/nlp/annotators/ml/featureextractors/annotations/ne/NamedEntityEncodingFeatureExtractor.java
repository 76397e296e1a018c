/*
 * Turns a named entity encoding token into one boolean feature named after its encoding tag and
 * set to true, so each distinct tag acts as its own indicator; nothing else is extracted and no
 * state is kept.
 */
package ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.annotations.ne;

import java.util.Collections;
import java.util.Map;

import ru.galrivex.ml.datamodel.Feature;
import ru.galrivex.ml.datamodel.value.BooleanValue;
import ru.galrivex.ml.datamodel.value.IValue;
import ru.galrivex.ml.datamodel.value.Type;
import ru.galrivex.ml.featureextractors.IFeatureExtractor;
import ru.galrivex.texterra.core.nlp.datamodel.ne.encoding.NamedEntityEncodingToken;

/**
 * Named entity encoding feature extractor.
 *
 */
public final class NamedEntityEncodingFeatureExtractor implements IFeatureExtractor<NamedEntityEncodingToken> {

    private static final long serialVersionUID = -572879237532863414L;

    /**
     * Extracts named entity encoding feature from named entity.
     */
    @Override
    public Map<Feature, IValue> extract(NamedEntityEncodingToken neEncodingToken) {
        // The map from Collections.singletonMap is immutable, so a caller that needs to add
        // entries must copy it first.
        return Collections.singletonMap(
                new Feature(neEncodingToken.getValue().getTag(), Type.BOOLEAN),
                BooleanValue.TRUE
                );
    }
}
