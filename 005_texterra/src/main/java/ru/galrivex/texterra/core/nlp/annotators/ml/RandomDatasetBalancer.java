package ru.galrivex.texterra.core.nlp.annotators.ml;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.stream.Collectors;

import ru.galrivex.ml.datamodel.ILabeledDataset;
import ru.galrivex.ml.datamodel.ILabelledInstance;
import ru.galrivex.ml.datamodel.ListLabelledDataset;

/**
 * Dataset preprocessor, which makes the instances in every class to be
 * sampled equally often. If some class has more instances than others,
 * a random subset of these instances is taken.
 */
public final class RandomDatasetBalancer implements IDatasetPreprocessor, Serializable {
    /**
     * Serial version UID.
     */
    private static final long serialVersionUID = 3733478207825888461L;
    
    /**
     * Random object used for shuffling the instances.
     */
    private final Random random;

    /**
     * Construct dataset preprocessor with provided random object.
     * @param random Random object used for shuffling the instances.
     */
    public RandomDatasetBalancer(Random random) {
        this.random = random;
    }

    /**
     * Construct dataset preprocessor with default random object.
     */
    public RandomDatasetBalancer() {
        this(new Random());
    }

    @Override
    public <L> ILabeledDataset<L> preprocess(ILabeledDataset<L> dataset) {
        // Instances are grouped by label. Each group is then cut to the size of the smallest
        // group.
        Map<L, List<ILabelledInstance<L>>> grouped = group(dataset);
        
        // The target size is the smallest group size. For groups of 10, 4 and 7, every label keeps
        // 4 instances. An empty dataset has no groups and throws here.
        int groupSize = grouped.values().stream()
                .mapToInt(group -> group.size())
                .min()
                .orElseThrow(() -> new IllegalStateException("Cannot determine number of items in group"));

        // Groups are taken from an unmodifiable view so getBalanced cannot change the grouped
        // lists.
        List<ILabelledInstance<L>> result = grouped.values().stream()
                .sequential()
                .flatMap(group -> getBalanced(Collections.unmodifiableList(group), groupSize).stream())
                .collect(Collectors.toList());
        
        return new ListLabelledDataset(result);
    }

    /**
     * Samples instances to make the size equal to the provided one.
     * 
     * @param instances The list to sample instances from.
     * @param size The size to get.
     * @return The list of sampled instances the size equal to the provided one.
     */
    private <L> List<ILabelledInstance<L>> getBalanced(List<ILabelledInstance<L>> instances, int size) {
        // The smallest group, and any group of equal size, is kept whole and in its original
        // order.
        if (instances.size() == size) {
            return instances;
        }
        
        if (instances.size() < size) {
            return getShuffled(instances).subList(0, size);
        }
        
        // Since size is the minimum, a larger group gets no full copies, because size /
        // instances.size() is 0. It then gets a random subset of size instances from a shuffled
        // copy.
        List<ILabelledInstance<L>> result = new ArrayList<>();
        for (int i = 0; i < size / instances.size(); i++) {
            result.addAll(instances);
        }
        if (result.size() != size) {
            result.addAll(getShuffled(instances).subList(0, size - result.size()));
        }
        
        return result;
    }
    
    /**
     * Returns a list of provided instances in a random order.
     * @param instances Instances to shuffle.
     */
    private <L> List<ILabelledInstance<L>> getShuffled(List<ILabelledInstance<L>> instances) {
        // The copy leaves the caller's list, which may be unmodifiable, untouched when shuffling.
        List<ILabelledInstance<L>> shuffledInstances = new ArrayList<>(instances);
        Collections.shuffle(shuffledInstances, random);
        return shuffledInstances;
    }
}
