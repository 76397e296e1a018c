package ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.Validate;

import ru.galrivex.ml.datamodel.Feature;
import ru.galrivex.ml.datamodel.value.IValue;
import ru.galrivex.ml.featureextractors.IFeatureExtractor;

/**
 * Feature extractor wrapper, which joins the features from several
 * extractors.
 */
public final class UnionFeatureExtractor<S> implements IFeatureExtractor<S> {
    /**
     * Serial version UID.
     */
    private static final long serialVersionUID = 4282542059746066268L;

    /**
     * The list of extractors to join the features from.
     */
    private final List<? extends IFeatureExtractor<S>> featureExtractors;
    
    /**
     * Construct extractor, which joins the instances from the extractors.
     * @param featureExtractors The extractors to join the features from.
     */
    @SafeVarargs
    public UnionFeatureExtractor(IFeatureExtractor<S>... featureExtractors) {
        this(Arrays.asList(featureExtractors));
    }
    
    /**
     * Construct extractor, which joins the instances from the extractors.
     * @param featureExtractors The extractors to join the features from.
     */
    public UnionFeatureExtractor(List<? extends IFeatureExtractor<S>> featureExtractors) {
        // An empty extractor list is rejected at construction, so extract always has at least one
        // extractor to run.
        Validate.notEmpty(featureExtractors, "At least one feature extractor should be provided.");
        this.featureExtractors = featureExtractors;
    }

    @Override
    public Map<Feature, IValue> extract(S source) {
        Map<Feature, IValue> featuresValues = new HashMap<>();
        for (int i = 0; i < featureExtractors.size(); i++) {
            // Features from each extractor are prefixed with that extractor's position. Two
            // extractors that emit the same feature name do not overwrite each other.
            Map<Feature, IValue> instance = featureExtractors.get(i).extract(source);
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
        // The prefix follows the same index, tab, name format as in the stack extractor, for
        // example "1\tword". Reordering the extractors therefore renames every feature.
        String featureName = i + "\t" + feature.getName();
        return new Feature(featureName, feature.getType());
    }
}
