package ru.galrivex.ml.classification;

import ru.galrivex.ml.prediction.PredictionException;

/**
 * Thrown when a classifier cannot classify an instance; unchecked, like {@link PredictionException}.
 */
public class ClassificationException extends PredictionException {

	/**
	 * Keeps the cause, so a failure from the model underneath still shows in the stack trace.
	 */
	private static final long serialVersionUID = -7112421389414381918L;

	public ClassificationException() {
		super();
	}

	public ClassificationException(String message, Throwable cause) {
		super(message, cause);
	}

	public ClassificationException(String message) {
		super(message);
	}

	public ClassificationException(Throwable cause) {
		super(cause);
	}

}
