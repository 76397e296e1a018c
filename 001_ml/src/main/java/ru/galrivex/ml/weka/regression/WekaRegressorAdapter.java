/*
 * Turns a domain instance into a WEKA instance laid out like the training data, asks the trained
 * WEKA classifier for its numeric output, and returns that as a regression result. The attribute
 * list, feature order and training set all come from the trainer. That keeps the columns built
 * here in line with the ones the model learned from.
 */
package ru.galrivex.ml.weka.regression;

import java.util.List;

import ru.galrivex.ml.datamodel.Feature;
import ru.galrivex.ml.datamodel.IInstance;
import ru.galrivex.ml.regression.IRegressor;
import ru.galrivex.ml.regression.RegressionException;
import ru.galrivex.ml.regression.RegressionResult;
import ru.galrivex.ml.weka.AbstractWekaPredictorAdapter;
import ru.galrivex.ml.weka.WekaAdapterUtils;

import weka.classifiers.Classifier;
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
public class WekaRegressorAdapter extends AbstractWekaPredictorAdapter implements IRegressor {

    private static final long serialVersionUID = 8048487049120203311L;

    public WekaRegressorAdapter(final Classifier wekaRegressor,
            final FastVector wekaAttributes,
            final Instances trainingSet,
            final List<Feature> orderedFeatures)
    {
        super(wekaRegressor, wekaAttributes, trainingSet, orderedFeatures);
    }

    @Override
    public RegressionResult predict(final IInstance instance) throws RegressionException {
        final Instance wekaInstance = WekaAdapterUtils.
                toUnlabeledWekaInstance(instance, wekaAttributes, orderedFeatures);
        // Linking the instance to the training set gives it the attribute header, which WEKA needs
        // to read its values and find the class attribute.
        wekaInstance.setDataset(trainingSet);
        final double wekaRegressionResult;
        try {
            wekaRegressionResult = wekaPredictor.classifyInstance(wekaInstance);
        } catch (final Exception e) {
            // Any failure from WEKA, checked or not, is wrapped so callers only have to handle
            // RegressionException.
            throw new RegressionException(e);
        }
        return new RegressionResult(wekaRegressionResult);
    }

}
