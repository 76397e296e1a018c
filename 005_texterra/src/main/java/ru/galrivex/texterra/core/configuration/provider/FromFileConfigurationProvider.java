/*
 * Loads one XML file from a filesystem path and returns it as a single-element list. Parse or read
 * failures, including a missing file, are rethrown as TexterraConfigException, so callers handle
 * one exception type.
 */
package ru.galrivex.texterra.core.configuration.provider;

import java.io.File;
import java.util.Collection;
import java.util.Collections;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.HierarchicalConfiguration;
import org.apache.commons.configuration.XMLConfiguration;

import ru.galrivex.texterra.core.exceptions.TexterraConfigException;

public final class FromFileConfigurationProvider implements IConfigurationProvider {

	private final String path;
	
	public FromFileConfigurationProvider(String path) {
		this.path = path;
	}

	@Override
	public Collection<? extends HierarchicalConfiguration> createConfigurations() throws TexterraConfigException {
		try {
			XMLConfiguration config = new XMLConfiguration();
			// A relative path is resolved against the process working directory, as java.io.File
			// does.
			config.load(new File(path));
		
			return Collections.singletonList(config);
		} catch (ConfigurationException err) {
			throw new TexterraConfigException(err);
		}
	}

	@Override
	public String getConfigurationSourceDescription() {
		return "File: '" + path + "'";
	}

}
