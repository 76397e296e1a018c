/*
 * Small stand-in for the quickml library (quickml is not served by any registry). It holds only
 * the members this project calls.
 */
package quickml.supervised.ensembles.randomForest.randomDecisionForest;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import quickml.data.AttributesMap;
import quickml.data.PredictionMap;
import quickml.supervised.tree.decisionTree.DecisionTree;

/**
 * A random forest (built by {@link RandomDecisionForestBuilder}): its answer is the average of
 * its trees' label probabilities.
 */
public class RandomDecisionForest implements Serializable {

    private static final long serialVersionUID = 7730514406172984365L;

    private final List<DecisionTree> trees;

    RandomDecisionForest(List<DecisionTree> trees) {
        this.trees = trees;
    }

    /**
     * Each label's probability averaged over all trees (a tree that does not give the label
     * counts 0 for it). Labels no tree gives are left out.
     */
    public PredictionMap predict(AttributesMap attributes) {
        Map<Serializable, Double> sums = new LinkedHashMap<>();
        for (DecisionTree tree : trees) {
            for (Map.Entry<Serializable, Double> prediction : tree.predict(attributes).entrySet()) {
                sums.merge(prediction.getKey(), prediction.getValue(), Double::sum);
            }
        }
        Map<Serializable, Double> averages = new LinkedHashMap<>();
        for (Map.Entry<Serializable, Double> sum : sums.entrySet()) {
            averages.put(sum.getKey(), sum.getValue() / trees.size());
        }
        return new PredictionMap(averages);
    }
}
