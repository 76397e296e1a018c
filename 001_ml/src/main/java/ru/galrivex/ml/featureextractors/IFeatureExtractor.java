/*
 * Defines a serializable contract that turns one raw source object into a map from features to
 * their values.
 */
package ru.galrivex.ml.featureextractors;

import java.io.Serializable;
import java.util.Map;

import ru.galrivex.ml.datamodel.Feature;
import ru.galrivex.ml.datamodel.value.IValue;

public interface IFeatureExtractor<SourceDataType> extends Serializable {
    Map<Feature, IValue> extract(SourceDataType rawData);
}
