/*
 * Unchecked exception for failed training; as a RuntimeException it needs no throws clause, and
 * each constructor passes its arguments to the superclass.
 */
package ru.galrivex.ml;

public class TrainingException extends RuntimeException {

	private static final long serialVersionUID = 882596457473208592L;

	public TrainingException() {
		super();
	}

	public TrainingException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public TrainingException(final String message) {
		super(message);
	}

	public TrainingException(final Throwable cause) {
		super(cause);
	}

}
