package ru.galrivex.modis.utils.config.validation;

import org.apache.log4j.Logger;

import ru.galrivex.modis.utils.config.MultiSourceConfiguration;

/**
 * This class serves as a base class for classes, performing configuration validation.
 *
 */
public abstract class ConfigurationValidator {

	/** Configuration to test. */
	protected MultiSourceConfiguration config;
	/**
	 * Flag, set to {@code true} if at least one error was reported. Should be set with
	 * {@link #logError(String, Throwable)}.
	 */
	private boolean fail;

	/**
	 * Public constructor, {@link #fail} flag is set to {@code false}.
	 *
	 * @param configuration
	 *            configuration to validate
	 */
	public ConfigurationValidator(final MultiSourceConfiguration configuration) {
		// The fail flag only ever changes from false to true, so one instance keeps reporting
		// failure after its first error.
		config = configuration;
		fail = false;
	}

	/**
	 * Validates config.
	 *
	 * @return true, if configuration is validated successfully
	 */
	public abstract boolean validate();

	/**
	 * Logs error and sets flag {@link #fail} to {@code true}.
	 *
	 * @param message
	 *            message to log
	 * @param throwable
	 *            throwable for stack trace; may be {@code null}
	 */
	protected void logError(final String message, final Throwable throwable) {
		// A trailing newline is added to keep multi-line messages apart in the log.
		final String msg = message + '\n';
		if (throwable != null) {
			Logger.getLogger(getClass()).error(msg, throwable);
		} else {
			Logger.getLogger(getClass()).error(msg);
		}
		fail = true;
	}

	/**
	 * @return true, if at least one error has been reported
	 */
	protected boolean isFailed() {
		return fail;
	}

}
