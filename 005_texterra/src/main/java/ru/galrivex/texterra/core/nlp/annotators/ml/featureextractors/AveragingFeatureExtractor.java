/*
 * Turns a list of sources into one feature map by running the wrapped extractor on each source and
 * averaging every numeric feature over the whole list. extract does this in three steps: it
 * collects one map per source, groups the values by feature, then divides each feature's sum by
 * the list size and retypes the feature as DOUBLE.
 */
package ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.galrivex.ml.datamodel.Feature;
import ru.galrivex.ml.datamodel.value.DoubleValue;
import ru.galrivex.ml.datamodel.value.IValue;
import ru.galrivex.ml.datamodel.value.Type;
import ru.galrivex.ml.featureextractors.IFeatureExtractor;

/**
 * Feature extractor wrapper, which averages all extracted features.
 */
public final class AveragingFeatureExtractor<S> implements IFeatureExtractor<List<S>> {
    /**
     * Serial version UID.
     */
    private static final long serialVersionUID = 6853723672248975536L;

    /**
     * Wrapped feature extractor.
     */
    private final IFeatureExtractor<? super S> wrapped;
    
    /**
     * Construct averaging feature extractor, which wraps the provided
     * one.
     * @param wrapped The feature extractor to wrap.
     */
    public AveragingFeatureExtractor(IFeatureExtractor<? super S> wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public Map<Feature, IValue> extract(List<S> sources) {
        // One map per source, kept in list order.
        List<Map<Feature, IValue>> instances = extractEach(sources);
        Map<Feature, List<IValue>> feature2Values = getFeatures2Values(instances);
        // The divisor is the number of sources, not the number of values a feature has, so a
        // feature missing from a source counts as zero there. With three sources and INTEGER
        // values 2 and 4 in two of them, the result is 6 / 3 = 2.0. An empty list gives an empty
        // map, so no division is done.
        return getFeaturesValues(feature2Values, sources.size());
    }

    /**
     * Extracts features with the wrapped extractor.
     */
    private List<Map<Feature, IValue>> extractEach(List<S> sources) {
        List<Map<Feature, IValue>> result = new ArrayList<>();
        for (S source : sources) {
            result.add(wrapped.extract(source));
        }
        
        return result;
    }

    /**
     * Organizes extracted features into collections by their name.
     */
    private Map<Feature, List<IValue>> getFeatures2Values(List<Map<Feature, IValue>> instances) {
        Map<Feature, List<IValue>> result = new HashMap<>();
        
        for (Map<Feature, IValue> instance : instances) {
            for (Map.Entry<Feature, IValue> featureAndValue : instance.entrySet()) {
                Feature feature = featureAndValue.getKey();
                List<IValue> values = result.get(feature);
                // The list is created the first time a feature is seen; later values are appended
                // in source order.
                if (values == null) {
                    values = new ArrayList<>();
                    result.put(feature, values);
                }
                
                values.add(featureAndValue.getValue());
            }
        }
        
        return result;
    }

    /**
     * Averages numeric values for every feature.
     */
    private Map<Feature, IValue> getFeaturesValues(Map<Feature, List<IValue>> feature2Values, int size) {
        Map<Feature, IValue> result = new HashMap<>();
        for (Map.Entry<Feature, List<IValue>> featureAndValues : feature2Values.entrySet()) {
            Feature feature = featureAndValues.getKey();
            List<IValue> values = featureAndValues.getValue();
            IValue value = getAverageValue(feature, values, size);
            // The name is kept but the type is always DOUBLE, since an average is a double
            // whatever the input type was.
            result.put(new Feature(feature.getName(), Type.DOUBLE), value);
        }
        
        return result;
    }

    /**
     * Averages values of a feature.
     */
    private IValue getAverageValue(Feature feature, List<IValue> values, int size) {
        double sum;
        // Only BOOLEAN, INTEGER and DOUBLE can be averaged; any other type aborts the whole
        // extraction.
        switch (feature.getType()) {
        case BOOLEAN:
            sum = getBooleanSum(values);
            break;
        case INTEGER:
            sum = getIntegerSum(values);
            break;
        case DOUBLE:
            sum = getDoubleSum(values);
            break;
        default:
            throw new IllegalArgumentException(String.format("%s is not numerical.", feature));
        }
        
        // The size here is at least 1, because a feature only appears when some source produced
        // it.
        return new DoubleValue(sum / size);
    }

    private double getBooleanSum(List<IValue> values) {
        double sum = 0;
        for (IValue value : values) {
            // true counts as 1 and false as 0, so the average is the share of sources in which the
            // feature was true.
            sum += value.getBoolean() ? 1 : 0;
        }
        
        return sum;
    }

    private double getIntegerSum(List<IValue> values) {
        double sum = 0;
        for (IValue value : values) {
            // Each int is added to a double sum, so large totals do not overflow the way int
            // addition would.
            sum += value.getInt();
        }
        
        return sum;
    }

    private double getDoubleSum(List<IValue> values) {
        double sum = 0;
        for (IValue value : values) {
            sum += value.getDouble();
        }
        
        return sum;
    }
}
