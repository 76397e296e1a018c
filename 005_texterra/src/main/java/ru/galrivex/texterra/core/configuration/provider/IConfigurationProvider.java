package ru.galrivex.texterra.core.configuration.provider;

import java.util.Collection;

import org.apache.commons.configuration.HierarchicalConfiguration;

import ru.galrivex.texterra.core.exceptions.TexterraConfigException;

/**
 * A source of hierarchical configurations along with a readable description of where they come
 * from.
 */
public interface IConfigurationProvider {
	
	/**
	 * Creates configuration (or several, if specified by Texterra configuration creation link) using given provider.
	 * 
	 * @throws TexterraConfigException In case of any problems during configuration creation.
	 */
	public Collection<? extends HierarchicalConfiguration> createConfigurations() throws TexterraConfigException;
	
	/**
	 * Text describing the source for messages; implementations may re-read the source on each
	 * call.
	 */
	public String getConfigurationSourceDescription();
	
}
