/*
 * Trains a LibLinear regression model from a dataset whose labels are Double targets and hands out
 * LibLinearRegressor instances built on that model; only support vector regression solvers are
 * accepted.
 */
package ru.galrivex.ml.liblinear.regression;

import de.bwaldvogel.liblinear.SolverType;

import ru.galrivex.ml.TrainingException;
import ru.galrivex.ml.datamodel.ILabeledDataset;
import ru.galrivex.ml.datamodel.ILabelledInstance;
import ru.galrivex.ml.liblinear.AbstractLibLinearTrainer;
import ru.galrivex.ml.liblinear.LibLinearModel;

public class LibLinearRegressorTrainer extends AbstractLibLinearTrainer<Double, LibLinearModel> {

    private static final long serialVersionUID = 8967587347899508537L;

    /**
     * Unboxes each Double label directly as the LibLinear target, so a null label throws
     * NullPointerException.
     */
    private static final class RegressionToLibLinearLabelledInstanceConverter
            extends ToLibLinearLabelledInstanceConverter<Double> {

        @Override
        protected double convertLabel(Double label) {
            return label;
        }
    }

    public LibLinearRegressorTrainer(SolverType solverType, double c, double eps) {
        super(solverType, c, eps);

        // Checked after the superclass constructor runs, so a classification solver fails
        // construction with IllegalArgumentException.
        if (!solverType.isSupportVectorRegression()) {
            throw new IllegalArgumentException(
                    "Provided solver type " + solverType + " does not support regression!");
        }
    }

    @Override
    public void train(ILabeledDataset<Double> dataset) throws TrainingException {
        // Each call replaces the inherited model with a fresh one trained on the whole dataset.
        model = trainLibLinear(dataset, new RegressionToLibLinearLabelledInstanceConverter());
    }

    @Override
    public void train(ILabelledInstance<Double> precedent) throws TrainingException {
        throw new UnsupportedOperationException();
    }

    @Override
    public LibLinearRegressor getPredictor() {
        return new LibLinearRegressor(model);
    }
}
