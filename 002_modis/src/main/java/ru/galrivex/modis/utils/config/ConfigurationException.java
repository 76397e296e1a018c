package ru.galrivex.modis.utils.config;

/**
 * Unchecked exception for configuration that cannot be found or loaded.
 */
public class ConfigurationException extends RuntimeException {

  private static final long serialVersionUID = -5108249985321564368L;

  public ConfigurationException(String message) {
    super(message);
  }

  /**
   * Wraps a lower-level failure, which stays reachable as the cause.
   */
  public ConfigurationException(Throwable cause) {
    super(cause);
  }
}
