/*
 * Small stand-in for the quickml library (quickml is not served by any registry). It holds only
 * the members this project calls.
 */
package quickml.supervised.tree.decisionTree;

import java.io.Serializable;
import java.util.Map;

import quickml.data.AttributesMap;
import quickml.data.PredictionMap;

/**
 * A grown decision tree (built by {@link DecisionTreeBuilder}). Inner nodes test one attribute
 * each; a leaf holds the label probabilities of the training instances that reached it.
 */
public final class DecisionTree implements Serializable {

    private static final long serialVersionUID = 6294263153615152401L;

    private final Node root;

    DecisionTree(Node root) {
        this.root = root;
    }

    /**
     * Label probabilities at the leaf the attributes lead to.
     */
    public PredictionMap predict(AttributesMap attributes) {
        Node node = root;
        while (!(node instanceof Leaf)) {
            node = ((Split) node).next(attributes);
        }
        return new PredictionMap(((Leaf) node).probabilities);
    }

    abstract static class Node implements Serializable {
        private static final long serialVersionUID = -7328636994902216998L;
    }

    static final class Leaf extends Node {
        private static final long serialVersionUID = -8277118225671516416L;

        private final Map<Serializable, Double> probabilities;

        Leaf(Map<Serializable, Double> probabilities) {
            this.probabilities = probabilities;
        }
    }

    /**
     * A binary test: instances that pass go to {@code yes}, the others to {@code no}.
     */
    abstract static class Split extends Node {
        private static final long serialVersionUID = 1816392011462187613L;

        final String attribute;
        private final Node yes;
        private final Node no;

        Split(String attribute, Node yes, Node no) {
            this.attribute = attribute;
            this.yes = yes;
            this.no = no;
        }

        abstract boolean test(AttributesMap attributes);

        Node next(AttributesMap attributes) {
            return test(attributes) ? yes : no;
        }
    }

    /**
     * Numeric test {@code value <= threshold}. An absent value (or one that is not a number)
     * counts as 0, as a sparse attribute map leaves zeros out.
     */
    static final class NumericSplit extends Split {
        private static final long serialVersionUID = -4512305987612043925L;

        private final double threshold;

        NumericSplit(String attribute, double threshold, Node yes, Node no) {
            super(attribute, yes, no);
            this.threshold = threshold;
        }

        @Override
        boolean test(AttributesMap attributes) {
            return numericValue(attributes.get(attribute)) <= threshold;
        }
    }

    /**
     * Categorical test {@code value equals category}; an absent value never equals it.
     */
    static final class CategoricalSplit extends Split {
        private static final long serialVersionUID = 3087452619044128850L;

        private final Serializable category;

        CategoricalSplit(String attribute, Serializable category, Node yes, Node no) {
            super(attribute, yes, no);
            this.category = category;
        }

        @Override
        boolean test(AttributesMap attributes) {
            return category.equals(attributes.get(attribute));
        }
    }

    static double numericValue(Serializable value) {
        return value instanceof Number ? ((Number) value).doubleValue() : 0.0;
    }
}
