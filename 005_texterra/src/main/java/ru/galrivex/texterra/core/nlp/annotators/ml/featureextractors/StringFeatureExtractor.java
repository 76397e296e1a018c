/*
 * Turns a string into exactly one BOOLEAN feature that is always true.
 */
package ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors;

import java.util.Collections;
import java.util.Map;

import ru.galrivex.ml.datamodel.Feature;
import ru.galrivex.ml.datamodel.value.BooleanValue;
import ru.galrivex.ml.datamodel.value.IValue;
import ru.galrivex.ml.datamodel.value.Type;
import ru.galrivex.ml.featureextractors.IFeatureExtractor;

/**
 * Feature extractor, which turns a string into a single boolean feature.
 */
public final class StringFeatureExtractor implements IFeatureExtractor<String> {
    /**
     * Serial version UID.
     */
    private static final long serialVersionUID = 79589598735766789L;

    @Override
    public Map<Feature, IValue> extract(String input) {
        // The string itself becomes the feature name, so each distinct string is its own feature.
        // The map from singletonMap is immutable, so callers cannot add entries to it.
        return Collections.singletonMap(
                new Feature(input, Type.BOOLEAN),
                BooleanValue.TRUE
        );
    }
}
