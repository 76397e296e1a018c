package ru.galrivex.texterra.core.nlp.annotators.ml;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import ru.galrivex.ml.datamodel.ILabeledDataset;
import ru.galrivex.ml.datamodel.ILabelledInstance;

/**
 * Manipulating the given dataset before providing it to classifier trainer.
 */
public interface IDatasetPreprocessor {
    /**
     * Manipulates the given dataset before providing it to classifier trainer.
     */
    public <L> ILabeledDataset<L> preprocess(ILabeledDataset<L> dataset);
    
    /**
     * Groups the instances set according to the labels.
     */
    public default <L> Map<L, List<ILabelledInstance<L>>> group(ILabeledDataset<L> dataset) {
        // Collectors.groupingBy rejects a null classifier key, so an instance with a null label
        // fails here. An empty dataset yields an empty map.
        return dataset.stream().collect(Collectors.groupingBy(ILabelledInstance::getLabel));
    }
}
