/*
 * Trains a wrapped LibLinear classifier trainer on a whole dataset and rewrites its flat weight
 * array into the per-feature model used by DenseLibLinearClassifier. The flat array is read
 * feature-major: each feature, and then the bias term, owns a block of one weight per label
 * column, and two-class problems outside MCSVM_CS have a single column. Weights whose magnitude
 * falls below minFeatureWeight are dropped, and a feature left with no weights is absent from the
 * map. train(dataset) must run before getPredictor, which wraps the dense model from the last
 * successful training.
 */
package ru.galrivex.ml.liblinear.dense;

import de.bwaldvogel.liblinear.SolverType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import ru.galrivex.ml.TrainingException;
import ru.galrivex.ml.classification.IConfidenceClassifierTrainer;
import ru.galrivex.ml.datamodel.Feature;
import ru.galrivex.ml.datamodel.ILabeledDataset;
import ru.galrivex.ml.datamodel.ILabelledInstance;
import ru.galrivex.ml.liblinear.classification.LibLinearClassifierModel;
import ru.galrivex.ml.liblinear.classification.LibLinearClassifierTrainer;
import ru.galrivex.ml.liblinear.dense.DenseLibLinearClassifierModel.WeightedLabelIndex;

//Trains a LibLinear classifier and converts its weights into a per-feature dense model
public class DenseLibLinearClassifierTrainer<Label> implements IConfidenceClassifierTrainer<Label> {
    private static final long serialVersionUID = 171581932016553634L;
    
    
    private final LibLinearClassifierTrainer<Label> trainer;
    /**
     * Entries with an absolute weight below this are dropped; the default Double.MIN_VALUE is the
     * smallest positive double, so by default only exact zeros are left out.
     */
    private final double minFeatureWeight;
    
    /**
     * Stays null until the first train(dataset) call succeeds; a predictor taken before then wraps
     * null.
     */
    private DenseLibLinearClassifierModel<Label> denseModel = null;
    
    
    public DenseLibLinearClassifierTrainer(LibLinearClassifierTrainer<Label> trainer, double minFeatureWeight) {
        this.trainer = trainer;
        this.minFeatureWeight = minFeatureWeight;
    }
    
    public DenseLibLinearClassifierTrainer(LibLinearClassifierTrainer<Label> trainer) {
        this(trainer, Double.MIN_VALUE);
    }
    
    @Override
    public DenseLibLinearClassifier<Label> getPredictor() {
        return new DenseLibLinearClassifier<Label>(denseModel);
    }


    @Override
    public void train(ILabelledInstance<Label> precedent) throws TrainingException {
        throw new UnsupportedOperationException("On-the-fly learning is not supported.");
    }

    @Override
    public void train(ILabeledDataset<Label> data) throws TrainingException {
        LibLinearClassifierModel<Label> model = getLibLinearModel(data);
        denseModel = convertToDenseModel(model);
    }


    private LibLinearClassifierModel<Label> getLibLinearModel(ILabeledDataset<Label> data)
            throws TrainingException {
        trainer.train(data);
        return trainer.getModel();
    }
    
    private DenseLibLinearClassifierModel<Label> convertToDenseModel(LibLinearClassifierModel<Label> model) {
        List<Label> labels = getLabels(model);
        double[] weights = model.getModel().getFeatureWeights();
        
        Map<Feature, List<WeightedLabelIndex>> features = getFeatures(model, weights);
        
        List<WeightedLabelIndex> biases = getBiases(model, weights);
        
        return new DenseLibLinearClassifierModel<Label>(labels, features, biases);
    }
    
    private List<Label> getLabels(LibLinearClassifierModel<Label> model) {
        // Positions are filled by each class's index, so the indices are expected to run from 0 to
        // n-1; for example, the indices {1: b, 0: a} give [a, b].
        List<Label> result = new ArrayList<Label>(Collections.nCopies(model.getIndicesToClasses().size(), (Label)null));
        
        for (Entry<Integer, Label> e : model.getIndicesToClasses().entrySet()) {
            result.set(e.getKey(), e.getValue());
        }
        
        return result;
    }
    
    private Map<Feature, List<WeightedLabelIndex>> getFeatures(LibLinearClassifierModel<Label> model, double[] weights) {
        Map<Feature, List<WeightedLabelIndex>> result = new HashMap<Feature, List<WeightedLabelIndex>>();
        
        int numberOfClassesInWeights = getNumberOfClassesInWeights(model);
        
        for (Entry<Feature, Integer> featurePair : model.getFeaturesOrder().entrySet()) {
            Feature feature = featurePair.getKey();
            // Feature indices in the LibLinear model start at 1, so index 3 becomes block 2; with
            // three label columns its weights sit at positions 6, 7 and 8.
            int featureBasePosition = featurePair.getValue() - 1; //indexing correction
            
            for (int i = 0; i < numberOfClassesInWeights; ++i) {
                double weight = weights[numberOfClassesInWeights * featureBasePosition + i];
                
                if (useWeight(weight)) {
                    getWeightedLabelIndexList(result, feature).add(new WeightedLabelIndex(i, weight));
                }
            }
        }
        
        return result;
    }
    
    /**
     * Creates a list only when the first weight for a feature passes the filter.
     */
    private List<WeightedLabelIndex> getWeightedLabelIndexList(Map<Feature, List<WeightedLabelIndex>> map, Feature feature) {
        if (map.containsKey(feature)) {
            return map.get(feature);
        }
        
        List<WeightedLabelIndex> result = new ArrayList<WeightedLabelIndex>(1);
        map.put(feature, result);
        
        return result;
    }
    
    private List<WeightedLabelIndex> getBiases(LibLinearClassifierModel<Label> model, double[] weights) {
        List<WeightedLabelIndex> result = new ArrayList<WeightedLabelIndex>(1);
        
        double bias = model.getModel().getBias();
        
        // A negative bias means the model was trained without a bias term, and an empty list is
        // returned.
        if (bias >= 0) {
            // The bias is stored as one extra feature after the n regular ones, so with 2 features
            // and 3 columns its weights are at positions 6 to 8.
            int biasBasePosition = model.getFeaturesOrder().size(); //bias coefficient right after regular features
            
            int numberOfClassesInWeights = getNumberOfClassesInWeights(model);
            
            for (int i = 0; i < numberOfClassesInWeights; ++i) {
                double weight = weights[numberOfClassesInWeights * biasBasePosition + i];
                
                if (useWeight(weight)) {
                    // The bias feature always has the value bias, so its contribution is folded
                    // into the stored weight: a bias of 2 with a coefficient of 0.5 stores 1.0.
                    result.add(new WeightedLabelIndex(i, bias * weight));
                }
            }
        }
        
        return result;
    }
    
    private int getNumberOfClassesInWeights(LibLinearClassifierModel<Label> model) {
        int numberOfClasses = model.getIndicesToClasses().size();
        
        // Solvers other than MCSVM_CS keep one weight column for two classes, and its sign decides
        // between label 0 and label 1; MCSVM_CS keeps a column for each class.
        if (isSimpleTwoClassProblemTrainer(numberOfClasses)) {
            return 1;
        }
        
        return numberOfClasses;
    }
    
    private boolean isSimpleTwoClassProblemTrainer(int numberOfClasses) {
        return numberOfClasses == 2 && trainer.getSolverType() != SolverType.MCSVM_CS;
    }
    
    private boolean useWeight(double weight) {
        return Math.abs(weight) >= minFeatureWeight;
    }
}
