/*
 * Builds a WEKA training set from a labelled dataset with numeric labels, trains the supplied WEKA
 * classifier on it, and packages the result as a WekaRegressorAdapter. Each training run fixes one
 * feature order. The attribute list, the training rows and the adapter all share that order, so
 * instances at prediction time are encoded in the same column layout.
 */
package ru.galrivex.ml.weka.regression;

import java.util.ArrayList;
import java.util.List;

import ru.galrivex.ml.TrainingException;
import ru.galrivex.ml.datamodel.Feature;
import ru.galrivex.ml.datamodel.IInstance;
import ru.galrivex.ml.datamodel.ILabeledDataset;
import ru.galrivex.ml.datamodel.ListLabelledDataset;
import ru.galrivex.ml.regression.IRegressor;
import ru.galrivex.ml.weka.AbstractWekaPredictorTrainer;
import ru.galrivex.ml.weka.WekaAdapterUtils;

import weka.classifiers.Classifier;
import weka.core.Attribute;
import weka.core.FastVector;
import weka.core.Instance;
import weka.core.Instances;

/**
 * Class encapsulating WEKA algorithms as plugins to avoid possible differences
 * in initial data presentation.
 * <p>
 * <b>Note:</b> only WEKA internal possibilities are used. Please avoid using
 * noisy features.
 */
public class WekaRegressorTrainer extends AbstractWekaPredictorTrainer<Double, WekaRegressorAdapter> {

    private static final long serialVersionUID = -5780447380943998159L;

    /**
     * WEKA internal class attribute name.
     */
    private static final String CLASS_ATTRIBUTE_NAME = "regressionValue";

    public WekaRegressorTrainer(final Classifier wekaPredictor) {
        super(wekaPredictor);
    }

    @Override
    public void train(final ILabeledDataset<Double> data) throws TrainingException {
        final ListLabelledDataset<Double> precedents = new ListLabelledDataset<Double>(data);

        // An empty dataset is rejected before any WEKA structures are built and before the
        // previous adapter is replaced.
        if (precedents.isEmpty()) {
            throw new IllegalArgumentException();
        }

        // Copying the feature set into a list freezes its order for the rest of this run.
        final List<Feature> uniqueFeatures = new ArrayList<Feature>(precedents.getFeatureSet());

        final FastVector wekaAttributes = createWekaAttributes(uniqueFeatures);

        final Instances trainingSet = createWekaDataset(precedents, uniqueFeatures, wekaAttributes);

        trainWekaPredictor(trainingSet);

        wekaAdapter = new WekaRegressorAdapter(wekaPredictor, wekaAttributes, trainingSet,
                uniqueFeatures);
    }

    private static FastVector createWekaAttributes(final List<Feature> features) {
        final FastVector wekaAttributes = createAttributesForFeatures(features);
        // An Attribute built from only a name is numeric in WEKA, so the label becomes a
        // continuous target. It is appended after the feature attributes, which is why
        // toWekaInstance finds it with lastElement.
        wekaAttributes.addElement(new Attribute(CLASS_ATTRIBUTE_NAME));
        return wekaAttributes;
    }

    @Override
    protected Instance toWekaInstance(final IInstance instance,
            final Double correctAnswer,
            final FastVector wekaAttributes,
            final List<Feature> uniqueFeatures)
    {
        final Instance wekaInstance = WekaAdapterUtils.
                toUnlabeledWekaInstance(instance, wekaAttributes, uniqueFeatures);
        // Writes the label into the class column; a null correctAnswer throws NullPointerException
        // here when it is unboxed.
        wekaInstance.setValue(
                (Attribute) wekaAttributes.lastElement(), correctAnswer.doubleValue());
        return wekaInstance;
    }

    @Override
    public IRegressor getPredictor() {
        // Exposes the WEKA adapter through the generic regressor interface.
        return getWekaAdapter();
    }

}
