package ru.galrivex.ml.regression;

import ru.galrivex.ml.classification.ClassificationException;

/**
 * <p>
 * An exception thrown when {@link IRegressor} finds some fault.
 * </p>
 * <p>
 *
 *
 */
public class RegressionException extends ClassificationException {
    private static final long serialVersionUID = -8742688428937264911L;

    /**
     * All constructors delegate unchanged, so a RegressionException can be caught as a
     * ClassificationException.
     */
    public RegressionException() {
        super();
    }

    public RegressionException(String message, Throwable cause) {
        super(message, cause);
    }

    public RegressionException(String message) {
        super(message);
    }

    public RegressionException(Throwable cause) {
        super(cause);
    }
}
