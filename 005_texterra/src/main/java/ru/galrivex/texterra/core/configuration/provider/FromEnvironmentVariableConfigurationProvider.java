/*
 * Takes the list of configuration files from an environment variable; splitting and loading are
 * done by the base class, and an unset variable gives no configurations.
 */
package ru.galrivex.texterra.core.configuration.provider;

public final class FromEnvironmentVariableConfigurationProvider extends LineSplittingConfigurationProvider {

	private final String environmentVariable;
	
	public FromEnvironmentVariableConfigurationProvider(String environmentVariable) {
		this.environmentVariable = environmentVariable;
	}

	@Override
	protected String getFilesLine() {
		return System.getenv(environmentVariable);
	}

	@Override
	public String getConfigurationSourceDescription() {
		String value = getFilesLine();
		// The variable is read again here, so the description shows its current value, or NOT
		// FOUND when it is unset.
		return "Files, specified by environment variable ('" + environmentVariable + "'): " + (value == null? "NOT FOUND" : value);
	}

}
