/*
 * Small stand-in for the quickml library (quickml is not served by any registry). It holds only
 * the members this project calls.
 */
package quickml.supervised.ensembles.randomForest.randomDecisionForest;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import quickml.data.instances.ClassifierInstance;
import quickml.supervised.tree.decisionTree.DecisionTree;
import quickml.supervised.tree.decisionTree.DecisionTreeBuilder;

/**
 * Builds a random forest (Breiman): every tree grows on its own bootstrap sample (as many
 * instances as given, drawn with replacement), and each split weighs a random subset of
 * floor(sqrt(k)) attributes, at least one, where k is the number of attribute names in the data.
 *
 * @param <I> type of the training instances
 */
public class RandomDecisionForestBuilder<I extends ClassifierInstance> {

    private static final int DEFAULT_NUM_TREES = 10;

    /**
     * A fixed seed, so the same data in the same order always gives the same forest.
     */
    private static final long SEED = 20140528L;

    private final DecisionTreeBuilder<I> treeBuilder;
    private int numTrees = DEFAULT_NUM_TREES;

    public RandomDecisionForestBuilder(DecisionTreeBuilder<I> treeBuilder) {
        this.treeBuilder = treeBuilder;
    }

    public RandomDecisionForestBuilder<I> numTrees(int numTrees) {
        this.numTrees = numTrees;
        return this;
    }

    public RandomDecisionForest buildPredictiveModel(Iterable<I> instances) {
        List<I> data = new ArrayList<>();
        Set<String> attributes = new HashSet<>();
        for (I instance : instances) {
            data.add(instance);
            attributes.addAll(instance.getAttributes().keySet());
        }
        int attributesPerSplit = Math.max(1, (int) Math.sqrt(attributes.size()));

        Random random = new Random(SEED);
        List<DecisionTree> trees = new ArrayList<>(numTrees);
        for (int t = 0; t < numTrees; t++) {
            List<I> bootstrap = new ArrayList<>(data.size());
            for (int i = 0; i < data.size(); i++) {
                bootstrap.add(data.get(random.nextInt(data.size())));
            }
            trees.add(treeBuilder.buildTree(bootstrap, attributesPerSplit, random));
        }
        return new RandomDecisionForest(trees);
    }
}
