/*
 * Looks for one named file inside a given directory and returns its URI when the file exists. When
 * it does not, a warning is logged and an empty list is returned.
 */
package ru.galrivex.modis.utils.config.selectors;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class SystemPropertyConfigFilesSelector extends ConfigFilesSelector {
	
	private final String systemPropDir;
	private final String propertiesFile;
	
	public SystemPropertyConfigFilesSelector(String systemPropDir, String propertiesFile) {
		this.systemPropDir = systemPropDir;
		this.propertiesFile = propertiesFile;
	}

	@Override
	public List<URI> getURIs() {
		List<URI> selected = new ArrayList<URI>();
		// this block is intended to get system properties files paths from properties
		File file = new File(systemPropDir, propertiesFile);
		if (file.exists()) {
			selected.add(file.toURI());
		} else {
			Logger.getLogger(getClass()).warn("File " + file + " does not exist!");
		}
		return selected;
	}
}
