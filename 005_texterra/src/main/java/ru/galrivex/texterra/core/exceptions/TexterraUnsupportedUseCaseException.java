package ru.galrivex.texterra.core.exceptions;

/**
 * This runtime exception is thrown if current Texterra use case is currently unsupported by Texterra Core.
 * Conflicting property values that forms valid configuration are - unsupported use case.
 * This exception is mostly for internal use. User should not bother with properties.
 */
public class TexterraUnsupportedUseCaseException extends RuntimeException {
	/**
	 * Changing this value breaks deserialization of previously serialized instances.
	 */
	private static final long serialVersionUID = 1451199666543151840L;

	/**
	 * Constructs a new runtime exception with <code>null</code> as its detail message.
	 * The cause is not initialized, and may subsequently be initialized by a call to
	 * {@link Throwable#initCause}.
	 */
	public TexterraUnsupportedUseCaseException() {
		super();
	}

	/**
	 * Constructs a new runtime exception with the specified detail message.
	 *
	 * @param message detail message
	 */
	public TexterraUnsupportedUseCaseException(String message) {
		super(message);
	}

	/**
	 * Constructs a new runtime exception with the specified cause and a detail message
	 * of null.
	 *
	 * @param cause cause
	 */
	public TexterraUnsupportedUseCaseException(Throwable cause) {
		// The detail message becomes the cause's toString() when the cause is non-null, which is
		// standard Throwable behaviour.
		super(cause);
	}

	/**
	 * Constructs a new runtime exception with the specified detail message and cause.
	 *
	 * @param message detail message
	 * @param cause cause
	 */
	public TexterraUnsupportedUseCaseException(String message, Throwable cause) {
		super(message, cause);
	}
}
