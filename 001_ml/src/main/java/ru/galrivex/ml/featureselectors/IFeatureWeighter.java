/*
 * Assigns a numeric weight to features of a labelled dataset, returned as a feature-to-weight map.
 */
package ru.galrivex.ml.featureselectors;

import java.util.Map;

import ru.galrivex.ml.datamodel.Feature;
import ru.galrivex.ml.datamodel.ILabeledDataset;

public interface IFeatureWeighter<LabelType>  {
	Map<Feature, Double> weight(ILabeledDataset<LabelType> dataset);
}
