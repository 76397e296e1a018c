/*
 * Acts as a file listener that records, for each loaded XML configuration, the values of the
 * root-element attributes named by versionTag, in load order.
 */
package ru.galrivex.modis.utils.config;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.configuration.XMLConfiguration;
import org.apache.commons.configuration.tree.ConfigurationNode;

/**
 * Listener to extract configuration file versions
 */
public class XMLConfigVersionExtractor implements IXMLFileListener {
  private String versionTag;
  private List<Version> versions;

  public XMLConfigVersionExtractor(String versionTag) {
    this.versionTag = versionTag;
    this.versions = new ArrayList<Version>();
  }

  @Override
  public void fileLoaded(URI source, XMLConfiguration configuration) {
    for (ConfigurationNode node
            : configuration.getRootNode().getAttributes(versionTag)) {
      versions.add(new Version(node.getValue().toString()));
    }
  }

  public List<Version> getVersions() {
    // Returns a new list so callers can't change the stored one, but the Version objects in it are
    // shared.
    return new ArrayList<Version>(versions);
  }

}
