/*
 * Fits a linear regression by ordinary least squares. train(dataset) sorts the features by name,
 * createMatrices builds a design matrix whose first column is all ones and whose other columns
 * hold the feature function's outputs per feature, computeRegressionCoefficients solves the normal
 * equations, and the solution is split into the intercept and per-feature lists before the
 * in-sample metric is computed and a new model stored. getModel and getPredictor read whatever the
 * last successful dataset training left, which is null beforehand.
 */
package ru.galrivex.ml.regression.linear;

import cern.colt.matrix.DoubleMatrix1D;
import cern.colt.matrix.DoubleMatrix2D;
import cern.colt.matrix.impl.DenseDoubleMatrix1D;
import cern.colt.matrix.impl.DenseDoubleMatrix2D;
import cern.colt.matrix.linalg.Algebra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import ru.galrivex.ml.TrainingException;
import ru.galrivex.ml.datamodel.Feature;
import ru.galrivex.ml.datamodel.ILabeledDataset;
import ru.galrivex.ml.datamodel.ILabelledInstance;
import ru.galrivex.ml.datamodel.value.IValue;
import ru.galrivex.ml.datamodel.value.cast.DoubleValueCaster;
import ru.galrivex.ml.regression.IRegressor;
import ru.galrivex.ml.regression.linear.featurefunctions.IFeatureFunction;
import ru.galrivex.ml.regression.linear.featurefunctions.PolynomialFeatureFunction;

/**
 * <p>
 * Linear regression trainer. It trains regression function using given data and
 * returns a {@link LinearRegressor} with trained {@link LinearRegressorModel}.
 * </p>
 * <p>
 *
 */
public class LinearRegressorTrainer implements ILinearRegressorTrainer {
    private static final long serialVersionUID = -1849786724303907348L;
    /**
     * Replaced on each successful dataset training and left unchanged when training throws.
     */
    private LinearRegressorModel model;
    private final IFeatureFunction featureFunction;

    /**
     * Simple static class which consists of a matrix (for input examples)
     * and a vector (for answers).
     */
    public static class Matrices {
        /**
         * Rows are precedents; column 0 is the intercept column and the rest follow the sorted
         * feature order.
         */
        public DoubleMatrix2D precedentsMatrix;
        public DoubleMatrix1D answersVector;

        public Matrices(DoubleMatrix2D precedentsMatrix, DoubleMatrix1D answersVector) {
            this.precedentsMatrix = precedentsMatrix;
            this.answersVector = answersVector;
        }
    }

    public LinearRegressorTrainer(IFeatureFunction featureFunction) {
        this.featureFunction = featureFunction;
    }

    public LinearRegressorTrainer() {
        // Uses a PolynomialFeatureFunction built with argument 1 when no feature function is
        // given.
        this(new PolynomialFeatureFunction(1));
    }

    @Override
    public void train(ILabelledInstance<Double> isntance) throws TrainingException {
        // Incremental training is not supported, so LinearMLBasedRegressor.train with a single
        // precedent also ends here.
        throw new UnsupportedOperationException();
    }

    @Override
    public void train(ILabeledDataset<Double> precedents) throws TrainingException {
        // Two rows are only the minimum; the inversion below can still fail if the rows do not
        // determine the coefficients.
        if (precedents.size() < 2) {
            throw new IllegalArgumentException("Not enough data for training (at least 2 samples are needed)");
        }

        // Sorting by name fixes the column order, and mapFeaturesToFucntionCoefficients must walk
        // this same list to hand each feature its own coefficients back.
        List<Feature> orderedFeatures = new ArrayList<>(precedents.getFeatureSet());
        Collections.sort(orderedFeatures, new Comparator<Feature>() {
            @Override
            public int compare(Feature f1, Feature f2) {
                String name1 = f1.getName();
                String name2 = f2.getName();
                return name1.compareTo(name2);
            }
        });

        Matrices matrices = createMatrices(precedents, orderedFeatures);
        DoubleMatrix2D precedentsMatrix = matrices.precedentsMatrix;
        DoubleMatrix1D answersVector = matrices.answersVector;

        DoubleMatrix1D coefficients = computeRegressionCoefficients(precedentsMatrix, answersVector);

        Map<Feature, List<Double>> coefficientsMap = mapFeaturesToFucntionCoefficients(coefficients, orderedFeatures);

        InSampleQualityMetric qualityMetric = new InSampleQualityMetric(precedentsMatrix,
                coefficients,
                answersVector);

        // Index 0 is the intercept because column 0 of the design matrix is all ones.
        double freeCoefficient = coefficients.get(0);
        model = new LinearRegressorModel(coefficientsMap, freeCoefficient, featureFunction, qualityMetric);
    }

    private DoubleMatrix1D computeRegressionCoefficients(DoubleMatrix2D precedentsMatrix, DoubleMatrix1D answersVector)
            throws TrainingException {
        Algebra algebra = new Algebra();
        // viewDice gives a transposed view of the same data rather than a new matrix.
        DoubleMatrix2D transposedPrecedentsMatrix = precedentsMatrix.viewDice();
        DoubleMatrix2D f = algebra.mult(transposedPrecedentsMatrix, precedentsMatrix);
        try {
            // Colt's inverse throws IllegalArgumentException for a singular matrix; for example, 2
            // samples with 2 features under a one-coefficient function give 3 columns but rank at
            // most 2, so X^T X cannot be inverted.
            f = algebra.inverse(f);
        } catch (IllegalArgumentException e) {
            throw new TrainingException("Feature values for precedents are linear dependent", e);
        }
        // Completes (X^T X)^-1 X^T, which multiplied by the answers gives the least-squares
        // coefficients.
        f = algebra.mult(f, transposedPrecedentsMatrix);
        return algebra.mult(f, answersVector);
    }

    private Map<Feature, List<Double>> mapFeaturesToFucntionCoefficients(
            DoubleMatrix1D coefficients, List<Feature> orderedFeatures) {
        Map<Feature, List<Double>> coefficientsMap = new HashMap<>();
        // Starts at 1 to skip the intercept; with features a and b and 2 coefficients each, a
        // takes indices 1 and 2 and b takes 3 and 4.
        int count = 1;
        for (Feature currentFeature : orderedFeatures) {
            List<Double> functionCoefficients = new ArrayList<>(featureFunction.getCoefficientsNumber());
            for (int i = 0; i < featureFunction.getCoefficientsNumber(); i++) {
                functionCoefficients.add(coefficients.get(count));
                count++;
            }
            coefficientsMap.put(currentFeature, functionCoefficients);
        }
        return coefficientsMap;
    }

    Matrices createMatrices(ILabeledDataset<Double> precedents, List<Feature> orderedFeatures) {
        // One block of coefficient columns per feature plus the intercept column; 3 features with
        // 2 coefficients each give 7 columns.
        int numberOfColumns = orderedFeatures.size() * featureFunction.getCoefficientsNumber();
        int numberOfPrecedents = (int) precedents.size();
        DoubleMatrix2D matrix = new DenseDoubleMatrix2D(numberOfPrecedents, numberOfColumns + 1);
        DoubleMatrix1D answers = new DenseDoubleMatrix1D(numberOfPrecedents);
        // Try-with-resources closes the dataset stream, and the stream must yield exactly size()
        // instances or the row indexes will not fit the matrix.
        try (Stream<ILabelledInstance<Double>> stream = precedents.stream()) {
            Iterator<ILabelledInstance<Double>> it = stream.iterator();
            int currentRow = 0;
            while (it.hasNext()) {
                ILabelledInstance<Double> instance = it.next();
                // The constant 1.0 lets coefficient 0 act as the intercept.
                matrix.set(currentRow, 0, 1.0);
                int currentColumn = 1;
                for (Feature currentFeature : orderedFeatures) {
                    IValue featureValue = instance.getFeaturesValues().get(currentFeature);
                    // A feature absent from an instance is fed to the feature function as 0.0.
                    double doubleFeatureValue = 0.0;
                    if (featureValue != null) {
                        doubleFeatureValue = DoubleValueCaster.cast(featureValue).getDouble();
                    }
                    // fn must return exactly getCoefficientsNumber() values, or later features
                    // shift into the wrong columns.
                    double[] values = featureFunction.fn(doubleFeatureValue);
                    for (double currentValue : values) {
                        matrix.set(currentRow, currentColumn, currentValue);
                        currentColumn++;
                    }
                }
                // The Double label is unboxed here, so a null label fails.
                double value = instance.getLabel();
                answers.set(currentRow, value);
                currentRow++;
            }
        }
        return new Matrices(matrix, answers);
    }

    public boolean hasModel() {
        return model != null;
    }

    @Override
    public LinearRegressorModel getModel() {
        return model;
    }

    @Override
    public IRegressor getPredictor() {
        // Called before a successful dataset training, this wraps a null model and every
        // prediction from it fails.
        return new LinearRegressor(model);
    }
}
