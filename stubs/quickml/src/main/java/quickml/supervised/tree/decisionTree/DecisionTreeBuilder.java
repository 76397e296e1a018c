/*
 * Small stand-in for the quickml library (quickml is not served by any registry). It holds only
 * the members this project calls.
 */
package quickml.supervised.tree.decisionTree;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeSet;

import quickml.data.AttributesMap;
import quickml.data.instances.ClassifierInstance;

/**
 * Grows classification trees (CART style): binary splits chosen by the largest decrease of the
 * weighted Gini impurity, numeric attributes split by a threshold ({@code value <= t}),
 * categorical ones by one category against the rest. A node becomes a leaf when it holds one
 * label only, fewer than two instances, or no split lowers its impurity.
 *
 * @param <I> type of the training instances
 */
public class DecisionTreeBuilder<I extends ClassifierInstance> {

    /**
     * Gains at or below this are rounding noise, not a real improvement.
     */
    private static final double MIN_GAIN = 1e-12;

    public DecisionTreeBuilder() {
    }

    /**
     * Grows one tree on the instances (the random forest calls it once per tree, on a bootstrap
     * sample). At each node it draws attributes at random among those the node's instances hold
     * and weighs the first {@code attributesPerSplit} of them whose values vary in the node; the
     * best split among these is taken.
     */
    public DecisionTree buildTree(List<I> instances, int attributesPerSplit, Random random) {
        return new DecisionTree(new Growth(instances, attributesPerSplit, random).grow(instances));
    }

    /**
     * State of growing one tree: labels numbered in the order they first appear.
     */
    private static final class Growth {
        private final List<Serializable> labels = new ArrayList<>();
        private final Map<Serializable, Integer> labelIndexes = new HashMap<>();
        private final int attributesPerSplit;
        private final Random random;

        Growth(List<? extends ClassifierInstance> instances, int attributesPerSplit, Random random) {
            for (ClassifierInstance instance : instances) {
                if (!labelIndexes.containsKey(instance.getLabel())) {
                    labelIndexes.put(instance.getLabel(), labels.size());
                    labels.add(instance.getLabel());
                }
            }
            this.attributesPerSplit = attributesPerSplit;
            this.random = random;
        }

        DecisionTree.Node grow(List<? extends ClassifierInstance> node) {
            double[] classWeights = new double[labels.size()];
            for (ClassifierInstance instance : node) {
                classWeights[labelIndexes.get(instance.getLabel())] += instance.getWeight();
            }
            double total = sum(classWeights);
            if (node.size() < 2 || total <= 0 || positiveCount(classWeights) < 2) {
                return leaf(classWeights, total);
            }
            double impurity = gini(classWeights, total);

            // Attributes no instance of the node holds are constant here, so they are not drawn.
            // Sorting keeps the draw the same for the same random sequence.
            TreeSet<String> held = new TreeSet<>();
            for (ClassifierInstance instance : node) {
                held.addAll(instance.getAttributes().keySet());
            }
            List<String> candidates = new ArrayList<>(held);
            Candidate best = null;
            int weighed = 0;
            // Draws without replacement (a partial Fisher-Yates shuffle); attributes constant in
            // the node give no split and do not count.
            for (int i = 0; i < candidates.size() && weighed < attributesPerSplit; i++) {
                Collections.swap(candidates, i, i + random.nextInt(candidates.size() - i));
                Candidate split = bestSplit(candidates.get(i), node, classWeights, total, impurity);
                if (split != null) {
                    weighed++;
                    if (best == null || split.gain > best.gain) {
                        best = split;
                    }
                }
            }
            if (best == null || best.gain <= MIN_GAIN) {
                return leaf(classWeights, total);
            }

            List<ClassifierInstance> yes = new ArrayList<>();
            List<ClassifierInstance> no = new ArrayList<>();
            for (ClassifierInstance instance : node) {
                (best.test(instance.getAttributes()) ? yes : no).add(instance);
            }
            if (best.category == null) {
                return new DecisionTree.NumericSplit(best.attribute, best.threshold, grow(yes), grow(no));
            } else {
                return new DecisionTree.CategoricalSplit(best.attribute, best.category, grow(yes), grow(no));
            }
        }

        /**
         * The attribute is numeric in this node when every value the node holds is a number.
         */
        private Candidate bestSplit(String attribute, List<? extends ClassifierInstance> node,
                double[] classWeights, double total, double impurity) {
            for (ClassifierInstance instance : node) {
                Serializable value = instance.getAttributes().get(attribute);
                if (value != null && !(value instanceof Number)) {
                    return bestCategoricalSplit(attribute, node, classWeights, total, impurity);
                }
            }
            return bestNumericSplit(attribute, node, classWeights, total, impurity);
        }

        /**
         * Tries a threshold halfway between each pair of neighbouring distinct values; absent
         * values count as 0.
         */
        private Candidate bestNumericSplit(String attribute, List<? extends ClassifierInstance> node,
                double[] classWeights, double total, double impurity) {
            int n = node.size();
            double[] values = new double[n];
            Integer[] order = new Integer[n];
            for (int i = 0; i < n; i++) {
                values[i] = DecisionTree.numericValue(node.get(i).getAttributes().get(attribute));
                order[i] = i;
            }
            Arrays.sort(order, Comparator.comparingDouble(i -> values[i]));

            double[] below = new double[labels.size()];
            double belowTotal = 0;
            Candidate best = null;
            for (int k = 0; k < n - 1; k++) {
                ClassifierInstance instance = node.get(order[k]);
                below[labelIndexes.get(instance.getLabel())] += instance.getWeight();
                belowTotal += instance.getWeight();
                double a = values[order[k]];
                double b = values[order[k + 1]];
                if (a < b) {
                    double gain = gain(impurity, below, belowTotal, classWeights, total);
                    if (best == null || gain > best.gain) {
                        double threshold = a / 2 + b / 2;
                        // Rounding may put the midpoint on b; a still separates the two sides.
                        if (!(threshold >= a && threshold < b)) {
                            threshold = a;
                        }
                        best = new Candidate(attribute, threshold, null, gain);
                    }
                }
            }
            return best;
        }

        /**
         * Tries each category the node holds against all other values (absent ones included).
         */
        private Candidate bestCategoricalSplit(String attribute, List<? extends ClassifierInstance> node,
                double[] classWeights, double total, double impurity) {
            Map<Serializable, double[]> weightsByCategory = new LinkedHashMap<>();
            Map<Serializable, Integer> countsByCategory = new HashMap<>();
            for (ClassifierInstance instance : node) {
                Serializable value = instance.getAttributes().get(attribute);
                if (value != null) {
                    weightsByCategory.computeIfAbsent(value, v -> new double[labels.size()])
                            [labelIndexes.get(instance.getLabel())] += instance.getWeight();
                    countsByCategory.merge(value, 1, Integer::sum);
                }
            }
            Candidate best = null;
            for (Map.Entry<Serializable, double[]> category : weightsByCategory.entrySet()) {
                // A category every instance holds separates nothing.
                if (countsByCategory.get(category.getKey()) == node.size()) {
                    continue;
                }
                double[] weights = category.getValue();
                double gain = gain(impurity, weights, sum(weights), classWeights, total);
                if (best == null || gain > best.gain) {
                    best = new Candidate(attribute, 0, category.getKey(), gain);
                }
            }
            return best;
        }

        /**
         * Leaf probabilities: each label's share of the node's weight; labels without weight are
         * left out.
         */
        private DecisionTree.Leaf leaf(double[] classWeights, double total) {
            Map<Serializable, Double> probabilities = new LinkedHashMap<>();
            for (int i = 0; i < classWeights.length; i++) {
                if (classWeights[i] > 0) {
                    probabilities.put(labels.get(i), classWeights[i] / total);
                }
            }
            return new DecisionTree.Leaf(probabilities);
        }
    }

    /**
     * A split under consideration: numeric when category is null.
     */
    private static final class Candidate {
        final String attribute;
        final double threshold;
        final Serializable category;
        final double gain;

        Candidate(String attribute, double threshold, Serializable category, double gain) {
            this.attribute = attribute;
            this.threshold = threshold;
            this.category = category;
            this.gain = gain;
        }

        boolean test(AttributesMap attributes) {
            if (category == null) {
                return DecisionTree.numericValue(attributes.get(attribute)) <= threshold;
            } else {
                return category.equals(attributes.get(attribute));
            }
        }
    }

    /**
     * Decrease of the Gini impurity when the parent's weights split into {@code part} and the
     * rest.
     */
    private static double gain(double impurity, double[] part, double partTotal, double[] whole, double total) {
        double[] rest = new double[whole.length];
        for (int i = 0; i < whole.length; i++) {
            rest[i] = whole[i] - part[i];
        }
        double restTotal = total - partTotal;
        return impurity - partTotal / total * gini(part, partTotal) - restTotal / total * gini(rest, restTotal);
    }

    private static double gini(double[] weights, double total) {
        if (total <= 0) {
            return 0;
        }
        double impurity = 1;
        for (double weight : weights) {
            double share = weight / total;
            impurity -= share * share;
        }
        return impurity;
    }

    private static double sum(double[] weights) {
        double sum = 0;
        for (double weight : weights) {
            sum += weight;
        }
        return sum;
    }

    private static int positiveCount(double[] weights) {
        int count = 0;
        for (double weight : weights) {
            if (weight > 0) {
                count++;
            }
        }
        return count;
    }
}
