/*
 * Selects the configuration file named at construction from the classpath. It returns a list with
 * one URI when the resource is found and can be converted, and an empty list otherwise.
 */
package ru.galrivex.modis.utils.config.selectors;

import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

import ru.galrivex.modis.utils.ClasspathUtils;
import ru.galrivex.modis.utils.config.MultiSourceConfiguration;

public class ClasspathConfigFilesSelector extends ConfigFilesSelector {
	
	private final String propertiesFile;
	
	public ClasspathConfigFilesSelector(String propertiesFile) {
		this.propertiesFile = propertiesFile;
	}
	
    @Override
	public List<URI> getURIs() {
		List<URI> selected = new ArrayList<URI>();
		// this block is intended to get default configuration file from class path if it exists
		URL propsURL = getResourceFromClasspath(propertiesFile);
		// A missing resource yields an empty list; a URL that cannot become a URI is logged as a
		// warning and also leaves the list empty.
		if (propsURL != null) {
			try {
				selected.add(propsURL.toURI());
			} catch (URISyntaxException e) {
				Logger.getLogger(MultiSourceConfiguration.class).warn("Default configuration file (from CLASSPATH) not found!", e);
			}
		}
		return selected;
	}
	
	private static URL getResourceFromClasspath(String name) {
		return ClasspathUtils.getResource(name);
	}
}
