package ru.galrivex.ml.regression.linear;

import cern.colt.matrix.DoubleMatrix1D;
import cern.colt.matrix.DoubleMatrix2D;
import cern.colt.matrix.linalg.Algebra;
import cern.jet.math.Functions;

import java.io.Serializable;

/**
 * <p>
 * Class which calculates and stores in-sample regression quality metrics: RMSE
 * and R^2 coefficient.
 * </p>
 * <p>
 *
 */
public class InSampleQualityMetric implements Serializable {
    private static final long serialVersionUID = 3565304811365653267L;
    private final double r2coefficient;
    private final double rmse;

    /**
     * <p>
     * Constructor which takes input instances, output answers and coefficients
     * and computes metrics.
     * </p>
     * <p>
     *
     * @param precedentsMatrix Input instances, transformed to a matrix
     * {@link DoubleMatrix2D}.
     * @param coefficients     Coefficients.
     * @param answersVector    Output answers, transformed to a vector
     * {@link DoubleMatrix1D}.
     */
    public InSampleQualityMetric(
            DoubleMatrix2D precedentsMatrix,
            DoubleMatrix1D coefficients,
            DoubleMatrix1D answersVector) {
        // The sum of squared errors is computed once and shared by both metrics.
        double sse = computeSSE(precedentsMatrix, coefficients, answersVector);
        r2coefficient = computeR2Coefficient(sse, answersVector);
        // RMSE over n rows; for example errors 1 and -1 give sse 2 and rmse sqrt(2/2) = 1. An
        // empty answers vector gives NaN.
        rmse = Math.sqrt(sse / answersVector.size());
    }

    private double computeSSE(DoubleMatrix2D precedentsMatrix,
                              DoubleMatrix1D coefficients,
                              DoubleMatrix1D answers) {
        // Predicted values are X times coefficients; the column 0 of ones makes coefficient 0 the
        // intercept.
        DoubleMatrix1D regressionAnswers = new Algebra().mult(precedentsMatrix, coefficients);
        // Computes prediction minus answer in place on the fresh product vector; the sign does not
        // matter after squaring.
        regressionAnswers.assign(answers, Functions.minus);
        regressionAnswers.assign(Functions.pow(2.0));
        return regressionAnswers.zSum();
    }

    double computeR2Coefficient(double sse, DoubleMatrix1D answers) {
        // Copied because the assign calls below mutate in place and must not alter the caller's
        // answers.
        DoubleMatrix1D answersCopy = answers.copy();
        double mean = answersCopy.zSum() / answersCopy.size();
        answersCopy.assign(Functions.minus((mean)));
        answersCopy.assign(Functions.pow(2.0));
        double ssTotal = answersCopy.zSum();
        // If all answers are equal, ssTotal is 0 and the result is -Infinity, or NaN when sse is
        // also 0. Answers 1 and 3 with sse 0.5 give ssTotal 2 and R^2 0.75.
        return 1.0 - sse / ssTotal;
    }

    public double getR2coefficient() {
        return r2coefficient;
    }

    public double getRmse() {
        return rmse;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof InSampleQualityMetric)) {
            return false;
        }
        InSampleQualityMetric castedObj = (InSampleQualityMetric) obj;
        // Exact comparison, so NaN metrics never compare equal, even to themselves.
        return r2coefficient == castedObj.r2coefficient &&
                rmse == castedObj.rmse;
    }
}
