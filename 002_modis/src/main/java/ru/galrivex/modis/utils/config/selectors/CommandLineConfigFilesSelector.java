/*
 * Reads a path-separator-joined list of file paths from the system property named at construction
 * and returns one file URI per non-empty entry.
 */
package ru.galrivex.modis.utils.config.selectors;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public class CommandLineConfigFilesSelector extends ConfigFilesSelector {
	
	private final static String separator = System.getProperty("path.separator"); 

	private final String commandLineProperty;
	
	public CommandLineConfigFilesSelector(String commandLineProp) {
		this.commandLineProperty = commandLineProp;
	}
	
	@Override
	public List<URI> getURIs() {
		List<URI> selected = new ArrayList<URI>();
		// this block is intended to get properties files paths from the system property
		String listedPaths = System.getProperty(commandLineProperty, "");
		// On a ":" separator, "a.xml::b.xml" gives two URIs; the empty entry, and the lone "" from
		// an unset property, are skipped by addIfValid.
		String[] configFilesPaths = listedPaths.split(separator);
		for (String path : configFilesPaths) {
			addIfValid(selected, path);
		}
		return selected;
	}
}
