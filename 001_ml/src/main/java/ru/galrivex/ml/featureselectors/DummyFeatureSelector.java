/*
 * Selects every feature the dataset reports, passing its feature set through without any
 * filtering.
 */
package ru.galrivex.ml.featureselectors;

import java.util.Set;

import ru.galrivex.ml.datamodel.Feature;
import ru.galrivex.ml.datamodel.ILabeledDataset;

public class DummyFeatureSelector<LabelType> implements IFeatureSelector<LabelType> {
    @Override
    public Set<Feature> select(ILabeledDataset<LabelType> dataset) {
        return dataset.getFeatureSet();
    }
}
