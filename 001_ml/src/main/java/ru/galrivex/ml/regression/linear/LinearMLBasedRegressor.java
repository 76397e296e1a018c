/*
 * Joins a linear trainer and its predictor in one object: each train call hands the data to the
 * wrapped trainer and then rebuilds a LinearRegressor from the trainer's current model, and
 * predict forwards to that regressor, so at least one train call must come before predict.
 */
package ru.galrivex.ml.regression.linear;

import ru.galrivex.ml.TrainingException;
import ru.galrivex.ml.datamodel.IInstance;
import ru.galrivex.ml.datamodel.ILabeledDataset;
import ru.galrivex.ml.datamodel.ILabelledInstance;
import ru.galrivex.ml.regression.IRegressor;
import ru.galrivex.ml.regression.RegressionAlgorithmFacade;
import ru.galrivex.ml.regression.RegressionException;
import ru.galrivex.ml.regression.RegressionResult;

public class LinearMLBasedRegressor implements RegressionAlgorithmFacade {
    private static final long serialVersionUID = 6848235266886348641L;
    private ILinearRegressorTrainer trainer;
    private IRegressor regressor;

    public LinearMLBasedRegressor(ILinearRegressorTrainer trainer) {
        this.trainer = trainer;
    }

    @Override
    public RegressionResult predict(IInstance instance) throws RegressionException {
        // Before any train call there is no regressor, so predicting fails here.
        if (regressor == null) throw new IllegalStateException("Regressor is null");
        return regressor.predict(instance);
    }

    @Override
    public void train(ILabelledInstance<Double> precedent) throws TrainingException {
        trainer.train(precedent);
        // Rebuilt after every train call so predictions always use the trainer's latest model.
        regressor = new LinearRegressor(trainer.getModel());
    }

    @Override
    public void train(ILabeledDataset<Double> precedents) throws TrainingException {
        trainer.train(precedents);
        regressor = new LinearRegressor(trainer.getModel());
    }

    @Override
    public IRegressor getPredictor() {
        // Returns null until a train call has completed.
        return regressor;
    }
}
