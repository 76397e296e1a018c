package ru.galrivex.ml.classification.meta;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This class is for creating train and test parts of given dataset according to provided train part proportion.
 */
public class InstancesSetPartitioning<LabelType> {

    private ClassifiedInstances<LabelType> trainSet;
    private ClassifiedInstances<LabelType> testSet;

    /**
     * Creates partitioning.
     * 
     * @param trainProportion
     *            proportion of train set size to dataset size. Taken as floor {@code floor(dataset.size() * trainProportion)}, but
     *            it never be less than 1.
     * @param dataset
     *            dataset to be split into train and test sets.
     */
    public InstancesSetPartitioning(double trainProportion, ClassifiedInstances<LabelType> dataset) {
        final int size = dataset.size();
        // For example, size 10 and proportion 0.25 gives 2, because the cast floors. Size 3 and
        // proportion 0.1 gives 0, which is raised to 1.
        final int trainSetSize = computeTrainSetSize(size, trainProportion);

        // pick indexes:
        final List<Integer> indexes = getShuffledIndexes(size);

        // make test and train parts:
        trainSet = collect(indexes.subList(0, trainSetSize), dataset);
        // Each index appears in exactly one part, so the two parts are disjoint and together cover
        // the dataset.
        testSet = collect(indexes.subList(trainSetSize, size), dataset);
    }

    private int computeTrainSetSize(int size, double trainProportion) {
        if (trainProportion < 0.0 || trainProportion > 1.0) {
            throw new IllegalArgumentException(
                "trainProportion should be in range [0.0, 1.0], given: " + trainProportion);
        } else {
            // trainProportion is in range [0.0, 1.0]:
            final int trainSize = (int)(size * trainProportion);
            // An empty dataset still yields 0, because the min caps the size.
            return Math.min(size, Math.max(1, trainSize));
        }
    }

    /**
     * This is protected so that subclasses can replace the random shuffle, for example with a
     * fixed order.
     */
    protected List<Integer> getShuffledIndexes(int size) {
        List<Integer> result = new ArrayList<>(size);
        for (int i = 0; i < size; ++i) {
            result.add(i);
        }

        // The shuffle is unseeded, so the partition changes on every call.
        Collections.shuffle(result);
        return result;
    }

    private ClassifiedInstances<LabelType> collect(List<Integer> indexes, ClassifiedInstances<LabelType> dataset) {
        ClassifiedInstances<LabelType> result = new ClassifiedInstances<>();
        for (int index : indexes) {
            result.add(dataset.getInstance(index), dataset.getClassificationResult(index));
        }

        return result;
    }

    public ClassifiedInstances<LabelType> getTrainSet() {
        return trainSet;
    }

    public ClassifiedInstances<LabelType> getTestSet() {
        return testSet;
    }
}
