/*
 * Wraps a Double regression output and defines equality, hashing and text form on that number
 * alone, so two results are equal exactly when their values compare equal.
 */
package ru.galrivex.ml.regression;

import ru.galrivex.ml.prediction.PredictionResult;

/**
 * <p>
 * Result of regression holding a {@link Double} value.
 * </p>
 * <p>
 *
 */
public class RegressionResult extends PredictionResult<Double> {
    private static final long serialVersionUID = -1289046681715767805L;

    public RegressionResult(Double label) {
        super(label);
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit pattern into an int the same way Double.hashCode does, which stays
        // consistent with equals below.
        long bits = Double.doubleToLongBits(getLabel());
        return (int) (bits ^ (bits >>> 32));
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj instanceof RegressionResult) {
            // Double.compare counts NaN equal to NaN and 0.0 unequal to -0.0, matching the bit
            // patterns hashed above.
            return Double.compare((double) ((RegressionResult) obj).getLabel(),
                                  (double) getLabel()) == 0;
        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        // %f prints six decimals, so 2.5 becomes RegressionResult[2.500000].
        return String.format("RegressionResult[%f]", getLabel());
    }
}
