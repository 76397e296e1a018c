/*
 * Takes the list of configuration files from a system property; an unset property yields "", which
 * the base class treats as no files.
 */
package ru.galrivex.texterra.core.configuration.provider;

public final class FromSystemPropertyFilesConfigurationProvider extends LineSplittingConfigurationProvider {

	private final String property;
	
	public FromSystemPropertyFilesConfigurationProvider(String property) {
		this.property = property;
	}
	
	@Override
	protected String getFilesLine() {
		return getProperty("");
	}
	
	private String getProperty(String defaultValue) {
		return System.getProperty(property, defaultValue);
	}

	@Override
	public String getConfigurationSourceDescription() {
		// The "NOT FOUND" default is used only for the description text.
		return "Files, specified in system property ('" + property + "'): " + getProperty("NOT FOUND");
	}

}
