/*
 * Scores an instance with a dense per-feature model: each label index starts from its bias, each
 * feature the instance carries adds value times weight to the label indexes that feature lists,
 * and the winning label is returned with a logistic confidence. With exactly two labels only index
 * 0 is read and the second score is its negation; with any other count the highest raw score wins.
 */
package ru.galrivex.ml.liblinear.dense;

import java.util.Arrays;
import java.util.List;
import java.util.Map.Entry;

import ru.galrivex.ml.classification.ClassificationException;
import ru.galrivex.ml.classification.ConfidenceClassificationResult;
import ru.galrivex.ml.classification.IConfidenceClassifier;
import ru.galrivex.ml.datamodel.Feature;
import ru.galrivex.ml.datamodel.IInstance;
import ru.galrivex.ml.datamodel.value.IValue;
import ru.galrivex.ml.liblinear.LibLinearFeatureExtractionHelper;
import ru.galrivex.ml.liblinear.dense.DenseLibLinearClassifierModel.WeightedLabelIndex;

public class DenseLibLinearClassifier<Label> implements IConfidenceClassifier<Label> {
    private static final long serialVersionUID = -345959965814542302L;
    
    
    private final DenseLibLinearClassifierModel<Label> model;
    
    
    public DenseLibLinearClassifier(DenseLibLinearClassifierModel<Label> model) {
        this.model = model;
    }


    @Override
    public ConfidenceClassificationResult<Label> predict(IInstance instance) throws ClassificationException {
        List<Label> classIds = model.getLabelsOrder();
        
        // One slot per label, indexed the same way as classIds and the label indexes held in the
        // model.
        double[] weights = new double[classIds.size()];
        
        Arrays.fill(weights, 0.0);
        
        //add biases
        for (WeightedLabelIndex indexWeight : model.getBiases()) {
            // Assigns rather than adds because every slot is still zero here; if two bias entries
            // share an index, the later one wins.
            weights[indexWeight.getLabelIndex()] = indexWeight.getWeight();
        }
        
        //add weighted extracted features
        for (Entry<Feature, IValue> featureValues : instance.getFeaturesValues().entrySet()) {
            Feature feature = featureValues.getKey();
            double featureValue = LibLinearFeatureExtractionHelper.extractFeatureValue(featureValues.getValue());
            
            // Features the model does not know come back as an empty list and add nothing.
            List<WeightedLabelIndex> weightedLabelIndexes = model.getWeightedLabelIndexes(feature);
            
            for (WeightedLabelIndex indexWeight : weightedLabelIndexes) {
                weights[indexWeight.getLabelIndex()] += featureValue * indexWeight.getWeight();
            }
        }
        
        
        int maxIndex = 0;
        if (classIds.size() == 2) {
            //two-class models keep a single weight vector: its sign picks the class
            if (weights[0] > 0) {
                maxIndex = 0;
            } else {
                // A raw score of exactly 0 also lands here, giving label 1 with confidence 0.5.
                maxIndex = 1;
            }
            // the second class scores the opposite of the first, as LibLinearConfidenceClassifier derives it
            weights[1] = -weights[0];
            
            normalize(weights);
        } else {
            // Strict comparison keeps the lowest index on ties. The sigmoid is applied to each
            // score on its own, not as a softmax, so for scores 1, 3 and 0.5 label 1 wins with
            // confidence about 0.95 and the confidences need not sum to 1.
            for (int i = 1; i < weights.length; ++i) {
                if (weights[i] > weights[maxIndex]) {
                    maxIndex = i;
                }
            }
            
            normalize(weights);
        }
        
        Label maxClass = classIds.get(maxIndex);
        
        // For two classes this is the sigmoid of the winner's score, e.g. a score of -2 gives
        // label 1 with confidence 0.88.
        double confidence = weights[maxIndex];
        
        return new ConfidenceClassificationResult<Label>(maxClass, confidence);
    }
    
    //logistic transform of raw scores
    private void normalize(double[] weights) {
        for (int i = 0; i < weights.length; ++i) {
            weights[i] = 1 / (1 + Math.exp(-weights[i]));
        }
    }
}
