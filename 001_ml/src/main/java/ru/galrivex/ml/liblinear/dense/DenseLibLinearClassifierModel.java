/*
 * Holds a trained linear model in per-feature form: the label order, a list of label indexes with
 * their weights for each feature, and the bias weights per label index. The constructor keeps the
 * passed map and lists as given, and the getters only read them.
 */
package ru.galrivex.ml.liblinear.dense;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import ru.galrivex.ml.datamodel.Feature;

public class DenseLibLinearClassifierModel<Label> implements Serializable {
    private static final long serialVersionUID = 5060123306117311368L;
    
    
    private final List<Label> labelOrder;
    
    private final Map<Feature, List<WeightedLabelIndex>> features;
    private final List<WeightedLabelIndex> biases;
    
    
    public DenseLibLinearClassifierModel(List<Label> labelOrder, Map<Feature, List<WeightedLabelIndex>> features,
            List<WeightedLabelIndex> biases) {
        this.labelOrder = labelOrder;
        this.features = features;
        this.biases = biases;
    }
    
    public List<Label> getLabelsOrder() {
        return labelOrder;
    }
    
    /**
     * Returns the shared immutable empty list for a feature with no stored weights, so callers can
     * loop without a null check.
     */
    public List<WeightedLabelIndex> getWeightedLabelIndexes(Feature feature) {
        List<WeightedLabelIndex> result = features.get(feature);
        
        if (result == null) {
            return Collections.emptyList();
        }
        
        return result;
    }
    
    public List<WeightedLabelIndex> getBiases() {
        return biases;
    }
    
    
    /**
     * One label index, meaning a position in the label order list, paired with the weight it gets
     * from a feature or from the bias.
     */
    public static final class WeightedLabelIndex implements Serializable {
        private static final long serialVersionUID = -7321179882986430436L;

        
        private final int labelIndex;
        private final double weight;
    
        
        public WeightedLabelIndex(int labelIndex, double weight) {
            this.labelIndex = labelIndex;
            this.weight = weight;
        }
        
        public int getLabelIndex() {
            return labelIndex;
        }
        
        public double getWeight() {
            return weight;
        }
    }
}
