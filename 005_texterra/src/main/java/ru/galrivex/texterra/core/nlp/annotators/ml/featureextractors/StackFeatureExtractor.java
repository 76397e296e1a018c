package ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.galrivex.ml.datamodel.Feature;
import ru.galrivex.ml.datamodel.value.IValue;
import ru.galrivex.ml.featureextractors.IFeatureExtractor;

/**
 * Feature extractor wrapper, which extracts features from all
 * the source instances and marks them with their index in the
 * source.
 */
public final class StackFeatureExtractor<S> implements IFeatureExtractor<List<S>> {
    /**
     * Serial version UID.
     */
    private static final long serialVersionUID = 7388243925891750225L;

    /**
     * Wrapped feature extractor.
     */
    private final IFeatureExtractor<? super S> wrapped;
    
    /**
     * Construct new stack feature extractor, which wraps the given one.
     * @param wrapped The feature extractor to wrap.
     */
    public StackFeatureExtractor(IFeatureExtractor<? super S> wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public Map<Feature, IValue> extract(List<S> sources) {
        Map<Feature, IValue> featuresValues = new HashMap<>();
        // Features of each source are kept apart by prefixing the source index. The same feature
        // in positions 0 and 1 becomes two distinct features.
        for (int i = 0; i < sources.size(); i++) {
            Map<Feature, IValue> instance = wrapped.extract(sources.get(i));
            for (Map.Entry<Feature, IValue> featureAndValue : instance.entrySet()) {
                featuresValues.put(getNamespacedFeature(i, featureAndValue.getKey()),
                        featureAndValue.getValue());
            }
        }
        
        return featuresValues;
    }

    /**
     * Adds namespace to the feature
     * @param i namespace for the feature
     * @param feature Feature
     */
    private Feature getNamespacedFeature(int i, Feature feature) {
        // The name is the index, a tab, then the original name, for example "0\tword". The type is
        // kept.
        String featureName = i + "\t" + feature.getName();
        return new Feature(featureName, feature.getType());
    }
}
