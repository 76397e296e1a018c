package ru.galrivex.texterra.core.exceptions;

/**
 * This runtime exception is thrown in case of internal Texterra error. User should not be able to change anything to
 * fix it. Only thing he can do is to contact developers.
 *
 */
public class TexterraSystemException extends RuntimeException {
	/**
	 * Changing this value breaks deserialization of previously serialized instances.
	 */
	private static final long serialVersionUID = 8521166590503770619L;
	
	/**
	 * Constructs a new runtime exception with the specified detail message.
	 *
	 * @param message detail message
	 */
	public TexterraSystemException(String message) {
		// Unlike the sibling exceptions there is no no-argument constructor, so every instance
		// carries a message or a cause.
		super(message);
	}

	/**
	 * Constructs a new runtime exception with the specified cause and a detail message
	 * of null.
	 *
	 * @param cause cause
	 */
	public TexterraSystemException(Throwable cause) {
		super(cause);
	}

	/**
	 * Constructs a new runtime exception with the specified detail message and cause.
	 *
	 * @param message detail message
	 * @param cause cause
	 */
	public TexterraSystemException(String message, Throwable cause) {
		super(message, cause);
	}
}
