package ru.galrivex.ml.prediction;

/**
 * Thrown when a predictor cannot give a result for an instance. Unchecked, so callers such as
 * prediction pipelines need not catch it.
 */
public class PredictionException extends RuntimeException {

	/**
	 * Unchecked, so classes that only declare it in a throws clause, as PAClassifier does, force
	 * nothing on their callers.
	 */
	private static final long serialVersionUID = 5510018439014260737L;

	public PredictionException() {
		super();
	}

	public PredictionException(String message, Throwable cause) {
		super(message, cause);
	}

	public PredictionException(String message) {
		super(message);
	}

	public PredictionException(Throwable cause) {
		super(cause);
	}

}
