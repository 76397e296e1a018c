/*
 * Keeps labelled instances as two parallel lists, where index i of one list pairs with index i of
 * the other. Every add appends to both lists, so their sizes stay equal. The object can be built
 * from an Iterable or a dataset stream, turned back into a ListLabelledDataset, merged with
 * another set and read by index with a bounds check. getInstances and getClassificationResults
 * hand out the live lists, so changes made through them affect this object. Equality and the hash
 * code depend on both lists and their order.
 */
package ru.galrivex.ml.classification.meta;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import ru.galrivex.ml.datamodel.IInstance;
import ru.galrivex.ml.datamodel.ILabeledDataset;
import ru.galrivex.ml.datamodel.ILabelledInstance;
import ru.galrivex.ml.datamodel.LabelledInstance;
import ru.galrivex.ml.datamodel.ListLabelledDataset;

/**
 * This class is a helper class providing a list of instances and their class
 * results.
 */
class ClassifiedInstances<LabelType> {

    private final List<IInstance> instances = new ArrayList<>();
    private final List<LabelType> classResults = new ArrayList<>();

    public ClassifiedInstances() {
        // Builds an empty set.
        this(Collections.emptyList());
    }

    public ClassifiedInstances(Iterable<ILabelledInstance<LabelType>> dataset) {
        for (ILabelledInstance<LabelType> instance : dataset) {
            instances.add(instance);
            classResults.add(instance.getLabel());
        }
    }

    public ClassifiedInstances(ILabeledDataset<LabelType> dataset) {
        // Try-with-resources closes the stream after it is consumed. sequential() keeps the
        // dataset order and stops concurrent appends to the ArrayLists.
        try (Stream<ILabelledInstance<LabelType>> stream = dataset.stream()) {
            stream.sequential().forEach(instance -> {
                instances.add(instance);
                classResults.add(instance.getLabel());
            });
        }
    }

    public ListLabelledDataset<LabelType> getLabelledDataset() {
        final List<ILabelledInstance<LabelType>> result = new ArrayList<>();
        for (int i = 0; i < instances.size(); ++i) {
            // Rebuilds each pair from the same index in both lists, wrapping it in a new
            // LabelledInstance.
            result.add(new LabelledInstance<>(instances.get(i), classResults.get(i)));
        }

        return new ListLabelledDataset<>(result);
    }

    public void add(IInstance instance, LabelType classResult) {
        instances.add(instance);
        classResults.add(classResult);
    }

    public void add(ClassifiedInstances<LabelType> dataSet) {
        // Both lists of the other set are appended in the same order, so the pairing is kept.
        instances.addAll(dataSet.getInstances());
        classResults.addAll(dataSet.getClassificationResults());
    }

    public List<IInstance> getInstances() {
        return instances;
    }

    public List<LabelType> getClassificationResults() {
        return classResults;
    }

    public boolean isEmpty() {
        return instances.isEmpty();
    }

    public int size() {
        return instances.size();
    }

    public IInstance getInstance(int index) {
        checkIndex(index);
        return instances.get(index);
    }

    public LabelType getClassificationResult(int index) {
        checkIndex(index);
        return classResults.get(index);
    }

    private void checkIndex(int index) {
        // Valid indexes are 0 to size-1. For size 3 and index 3 the message gives the range [0,
        // 2]; for an empty set it gives [0, -1].
        if (index >= 0 && index < instances.size()) {
            return;
        } else {
            throw new IllegalArgumentException("Illegal index: given " + index +
                    ", allowed index range: [0, " + (instances.size() - 1) + "].");
        }
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((classResults == null) ? 0 : classResults.hashCode());
        result = prime * result + ((instances == null) ? 0 : instances.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj instanceof ClassifiedInstances<?>) {
            // The cast is unchecked, and the comparison below uses only list equality.
            ClassifiedInstances<LabelType> other = (ClassifiedInstances<LabelType>)obj;
            return other.classResults.equals(classResults) && other.instances.equals(instances);
        }

        return false;
    }
}
