package ru.galrivex.modis.utils.config;

import java.net.URI;

import org.apache.commons.configuration.XMLConfiguration;

/**
 * Interface for listeners that want to do some actions with all the caught XMLConfiguration objects
 */
public interface IXMLFileListener {
  /**
   * Called once for each file that loaded, before it is added to the combined configuration; an
   * exception thrown here causes the file to be skipped.
   */
  void fileLoaded(URI source, XMLConfiguration  configuration);
}
