package ru.galrivex.modis.utils.config.selectors;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public class EnvVariableConfigFilesSelector extends ConfigFilesSelector {

	private final String propEnvVar;
	
	public EnvVariableConfigFilesSelector(String propEnvVar) {
		this.propEnvVar = propEnvVar;
	}
	
	@Override
	public List<URI> getURIs() {
		List<URI> selected = new ArrayList<URI>();
		// this block is intended to get system properties files paths from environment
		String envVariablePath = System.getenv(propEnvVar);
		addIfValid(selected, envVariablePath);
		return selected;
	}
}
