/*
 * Loads a list of XML files named in one string that a subclass supplies, split on the platform
 * path separator (":" or ";"), in the listed order. A null or empty string gives an empty list
 * with no error.
 */
package ru.galrivex.texterra.core.configuration.provider;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.HierarchicalConfiguration;
import org.apache.commons.configuration.XMLConfiguration;

import ru.galrivex.texterra.core.exceptions.TexterraConfigException;

abstract class LineSplittingConfigurationProvider implements IConfigurationProvider {
	
	protected abstract String getFilesLine();
	
	@Override
	public Collection<HierarchicalConfiguration> createConfigurations() throws TexterraConfigException {
		String files = getFilesLine();
		Collection<HierarchicalConfiguration> result = new ArrayList<>();
		
		if (files == null || files.isEmpty()) return result;
		
		// The separator goes to String.split as a regex; ":" and ";" have no special regex
		// meaning.
		String separator = System.getProperty("path.separator");
		
		for (String path: files.split(separator)) {
			
			if (!path.isEmpty()) {	// skip empty entries, e.g. in "foo::bar"
				try {
					XMLConfiguration config = new XMLConfiguration();
					// Any file that fails to load aborts the whole call, and no partial list is
					// returned.
					config.load(new File(path));
					
					result.add(config);
				} catch (ConfigurationException err) {
					throw new TexterraConfigException(err);
				}
			}
		}
		
		return result;
	}

}
