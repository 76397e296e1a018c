/*
 * Gathers configuration file URIs by asking each selector in turn and joining their lists in
 * selector order, without removing duplicates.
 */
package ru.galrivex.modis.utils.config;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import ru.galrivex.modis.utils.config.selectors.ClasspathConfigFilesSelector;
import ru.galrivex.modis.utils.config.selectors.CommandLineConfigFilesSelector;
import ru.galrivex.modis.utils.config.selectors.ConfigFilesSelector;

/**
 * Class providing static methods to get configuration files
 */
public class ConfigurationFilesCollector {
  public static List<URI> getConfigFiles(List<ConfigFilesSelector> selectors) {
    // The capacity of 10 is only an initial size; the list grows as needed.
    List<URI> uris = new ArrayList<URI>(10);
    for (ConfigFilesSelector  selector : selectors) {
      uris.addAll(selector.getURIs());
    }
    return uris;
  }

  public static List<URI> getCmdClasspathConfigFiles(String defaultLocation) {
    List<ConfigFilesSelector> selectors = new ArrayList<ConfigFilesSelector>();
    // Command-line files are listed before classpath files, and both selectors search from the
    // same default location.
    selectors.add(new CommandLineConfigFilesSelector(defaultLocation));
    selectors.add(new ClasspathConfigFilesSelector(defaultLocation));
    return getConfigFiles(selectors);
  }

}
