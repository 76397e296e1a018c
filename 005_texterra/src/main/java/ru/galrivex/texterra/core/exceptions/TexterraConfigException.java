package ru.galrivex.texterra.core.exceptions;

/**
 * This runtime exception is thrown if current Texterra use case property values don't form valid configuration.
 * This exception is mostly for internal use. User should not bother with properties.
 *
 */
public class TexterraConfigException extends RuntimeException {
	/**
	 * Serialized forms stay readable only while this value is unchanged, since the class is a
	 * Serializable throwable.
	 */
	private static final long serialVersionUID = 143950755103069087L;

	/**
	 * Constructs a new runtime exception with <code>null</code> as its detail message.
	 * The cause is not initialized, and may subsequently be initialized by a call to
	 * {@link Throwable#initCause}.
	 */
	public TexterraConfigException() {
		super();
	}

	/**
	 * Constructs a new runtime exception with the specified detail message.
	 *
	 * @param message detail message
	 */
	public TexterraConfigException(String message) {
		super(message);
	}

	/**
	 * Constructs a new runtime exception with the specified cause and a detail message
	 * of null.
	 *
	 * @param cause cause
	 */
	public TexterraConfigException(Throwable cause) {
		super(cause);
	}

	/**
	 * Constructs a new runtime exception with the specified detail message and cause.
	 *
	 * @param message detail message
	 * @param cause cause
	 */
	public TexterraConfigException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * Constructs a new runtime exception with detail message
	 * "Value of %class.name%.%property% property is incorrect. %extendedMessage%".
	 */
	public TexterraConfigException(Class<?> clazz, String property, String extendedMessage) {
		// The class name is qualified, so a message reads like "Value of a.b.C.prop property is
		// incorrect. extra"; a null clazz throws NullPointerException here before the exception is
		// built.
		super(String.format("Value of %s.%s property is incorrect. %s", clazz.getName(), property, extendedMessage));
	}

	/**
	 * Constructs a new runtime exception with detail message
	 * "Value of %class.name%.%property% property is incorrect.".
	 */
	public TexterraConfigException(Class<?> clazz, String property, Throwable cause) {
		// Same prefix as the message-based variant but with no trailing text; the original failure
		// is kept as the cause.
		super(String.format("Value of %s.%s property is incorrect.", clazz.getName(), property), cause);
	}
}
