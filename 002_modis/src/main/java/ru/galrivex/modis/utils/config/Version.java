package ru.galrivex.modis.utils.config;

/**
 * Version of a configuration file, as given by an attribute of its root element.
 */
public class Version {
  private final String version;

  public Version(String version) {
    this.version = version;
  }

  /**
   * Returns the attribute text unchanged; null if it was constructed with null.
   */
  @Override
  public String toString() {
    return version;
  }
}
