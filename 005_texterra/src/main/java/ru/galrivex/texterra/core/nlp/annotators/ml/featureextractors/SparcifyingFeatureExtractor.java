package ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors;

import java.util.HashMap;
import java.util.Map;

import ru.galrivex.ml.datamodel.Feature;
import ru.galrivex.ml.datamodel.value.IValue;
import ru.galrivex.ml.featureextractors.IFeatureExtractor;
import ru.galrivex.modis.utils.DoubleUtils;

/**
 * Feature extractor wrapper, which skips all features with
 * zero value.
 */
public final class SparcifyingFeatureExtractor<S> implements IFeatureExtractor<S> {
    /**
     * Serial version UID.
     */
    private static final long serialVersionUID = 2693682366585280921L;

    /**
     * Wrapped feature extractor.
     */
    private final IFeatureExtractor<S> wrapped;
    
    /**
     * Construct sparcifying feature extractor, which wraps the given one.
     * @param wrapped The feature extractor to wrap.
     */
    public SparcifyingFeatureExtractor(IFeatureExtractor<S> wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public Map<Feature, IValue> extract(S source) {
        Map<Feature, IValue> instance = wrapped.extract(source);
        
        Map<Feature, IValue> featuresValues = new HashMap<>();
        for (Map.Entry<Feature, IValue> featureValue : instance.entrySet()) {
            Feature feature = featureValue.getKey();
            IValue value = featureValue.getValue();
            
            // Zero-valued features are dropped, so absent and zero mean the same to downstream
            // code.
            if (hasNonZeroValue(feature, value)) {
                featuresValues.put(feature, value);
            }
        }
        
        return featuresValues;
    }

    /**
     * Checks whether the specified feature has non-zero value.
     */
    private boolean hasNonZeroValue(Feature feature, IValue value) {
        switch (feature.getType()) {
        case BOOLEAN:
            // A boolean counts as non-zero only when it is true, so false features are removed.
            return value.getBoolean();
        case INTEGER:
            return value.getInt() != 0;
        case DOUBLE:
            // Doubles are compared to zero with a tolerance, so values very close to zero are
            // dropped as well.
            return !DoubleUtils.doubleNanoEquals(value.getDouble(), 0);
        default:
            // Any other feature type fails the whole extraction rather than being passed through.
            throw new IllegalStateException("Only boolean, integer and double features are supported.");
        }
    }
}
