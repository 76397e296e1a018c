package ru.galrivex.modis.utils.config.selectors;

import java.io.File;
import java.net.URI;
import java.util.List;

/**
 * This class serves as a base class for classes that are configuration files finders.
 * 
 */
public abstract class ConfigFilesSelector {
	/**
	 * Tries to find configuration file(s) location according to particular strategy.
	 * 
	 * @return list of URIs to configuration properties files.
	 */
	public abstract List<URI> getURIs();

	/**
	 * Null and empty paths are skipped. A non-empty path is added without checking that the file
	 * exists.
	 */
	protected static void addIfValid(List<URI> selected, String path) {
		if (path != null && !path.isEmpty()) {
			selected.add(new File(path).toURI());
		}
	}
}
