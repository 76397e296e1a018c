/*
 * Chooses a set of features from a labelled dataset.
 */
package ru.galrivex.ml.featureselectors;

import java.util.Set;

import ru.galrivex.ml.datamodel.Feature;
import ru.galrivex.ml.datamodel.ILabeledDataset;

public interface IFeatureSelector<LabelType> {
	Set<Feature> select(ILabeledDataset<LabelType> dataset);
}
