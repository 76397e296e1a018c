/*
 * Wraps a WEKA regression trainer behind the regression facade. Each train call forwards the data
 * to the trainer and then caches the adapter the trainer produced. predict hands off to that
 * cached adapter. Training must happen first, because predict throws IllegalStateException while
 * no adapter is cached.
 */
package ru.galrivex.ml.weka.regression;

import ru.galrivex.ml.TrainingException;
import ru.galrivex.ml.datamodel.IInstance;
import ru.galrivex.ml.datamodel.ILabeledDataset;
import ru.galrivex.ml.datamodel.ILabelledInstance;
import ru.galrivex.ml.regression.IRegressor;
import ru.galrivex.ml.regression.RegressionAlgorithmFacade;
import ru.galrivex.ml.regression.RegressionException;
import ru.galrivex.ml.regression.RegressionResult;

/**
 * Class implementing WEKA algorithms as arbitrary ML-based regressors and
 * providing features from data model.
 * <p>
 * <b>Note:</b> Avoid using noisy features; use feature selection.
 */
public class WekaMLBasedRegressor implements RegressionAlgorithmFacade {

    private static final long serialVersionUID = -6429347083895505819L;

    private final WekaRegressorTrainer trainer;

    /**
     * Null until the first train call and replaced after every later one, so predictions always
     * use the most recent training.
     */
    private WekaRegressorAdapter wekaAdapter;

    public WekaMLBasedRegressor(final WekaRegressorTrainer trainer) {
        this.trainer = trainer;
    }

    @Override
    public RegressionResult predict(final IInstance instance) throws RegressionException {
        if (wekaAdapter == null) {
            throw new IllegalStateException();
        }
        return wekaAdapter.predict(instance);
    }

    @Override
    public void train(final ILabelledInstance<Double> precedent) throws TrainingException {
        trainer.train(precedent);
        wekaAdapter = trainer.getWekaAdapter();
    }

    @Override
    public void train(final ILabeledDataset<Double> data) throws TrainingException {
        trainer.train(data);
        wekaAdapter = trainer.getWekaAdapter();
    }

    @Override
    public IRegressor getPredictor() {
        // Returns null if train has not run yet.
        return wekaAdapter;
    }

}
