/*
 * Copies the system properties whose names start with the prefix into a new hierarchical
 * configuration. Keys keep their full names, prefix included, so dotted names become nested nodes.
 */
package ru.galrivex.texterra.core.configuration.provider;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.configuration.HierarchicalConfiguration;

public final class FromSystemPropertiesConfigurationProvider implements IConfigurationProvider {

	private final String prefix;
	
	/**
	 * Creates {@link FromSystemPropertiesConfigurationProvider} which uses <i>all</i> system property values ({@link System#getProperties()}) as configuration
	 * (with <i>no</i> prefix added for property name)
	 */
	public FromSystemPropertiesConfigurationProvider() {
		// An empty prefix matches every key, since every string starts with "".
		this("");
	}
	
	public FromSystemPropertiesConfigurationProvider(String prefix) {
		this.prefix = prefix;
	}

	@Override
	public Collection<? extends HierarchicalConfiguration> createConfigurations() {
		HierarchicalConfiguration result = new HierarchicalConfiguration();
		
		// addProperty splits dotted keys into a node path, so "texterra.foo.Bar.login=x" becomes
		// nested nodes texterra, foo, Bar, login.
		for (Map.Entry<String, Object> propertyValue: extractTexterraProperties().entrySet())
			result.addProperty(propertyValue.getKey(), propertyValue.getValue());
		
		return Collections.singletonList(result);
	}

	private Map<String, Object> extractTexterraProperties() {
		Map<String, Object> result = new HashMap<>();
		
		Properties properties = System.getProperties();
		// stringPropertyNames() lists only entries whose key and value are both strings, so other
		// entries are skipped.
		for (String key: properties.stringPropertyNames()) {
			if (key.startsWith(prefix)) result.put(key, properties.get(key));
		}
		
		return result;
	}

	@Override
	public String getConfigurationSourceDescription() {
		// The properties are read again here, so the description shows current values, which may
		// differ from those used at creation.
		return "System properties, prefixed with '" + prefix + "': " + extractTexterraProperties();
	}

}
