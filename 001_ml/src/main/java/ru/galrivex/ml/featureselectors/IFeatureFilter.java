/*
 * Picks a subset of features from a map of per-feature weights.
 */
package ru.galrivex.ml.featureselectors;

import java.util.Map;
import java.util.Set;

import ru.galrivex.ml.datamodel.Feature;

public interface IFeatureFilter {
    Set<Feature> filter(Map<Feature, Double> feature2weight);
}
