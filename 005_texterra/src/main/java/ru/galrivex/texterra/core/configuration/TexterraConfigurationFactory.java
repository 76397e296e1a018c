/*
 * Builds one shared TexterraConfiguration on first request from providers in a fixed order: system
 * properties, files named by a system property, an environment variable, a fixed system file if it
 * exists, and a classpath resource. Later calls return the same instance.
 */
package ru.galrivex.texterra.core.configuration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ru.galrivex.texterra.core.configuration.provider.ClasspathConfigurationProvider;
import ru.galrivex.texterra.core.configuration.provider.FromEnvironmentVariableConfigurationProvider;
import ru.galrivex.texterra.core.configuration.provider.FromFileConfigurationProvider;
import ru.galrivex.texterra.core.configuration.provider.FromSystemPropertiesConfigurationProvider;
import ru.galrivex.texterra.core.configuration.provider.FromSystemPropertyFilesConfigurationProvider;
import ru.galrivex.texterra.core.configuration.provider.IConfigurationProvider;
import ru.galrivex.texterra.core.exceptions.TexterraConfigException;

public final class TexterraConfigurationFactory {

  public static final String SYSTEM_PROPERTY = "texterra.properties.xml";

  public static final String ENVIRONMENT_VARIABLE = "TEXTERRA_PROPERTIES";
  
  private static final String SYSTEM_PROPERTIES_FILE = "/etc/texterra/texterra.properties.xml";

  /**
   * Stays null if creation throws, so the next call tries again.
   */
  private static TexterraConfiguration configuration = null;

  /**
   * The method is synchronized so that concurrent first calls build only one configuration.
   */
  public static synchronized TexterraConfiguration getConfiguration() throws TexterraConfigException {
    if (configuration == null) {
      configuration = createConfiguration();
    }

    return configuration;
  }

  // Providers are listed in priority order: earlier ones win on lookup
  private static TexterraConfiguration createConfiguration() throws TexterraConfigException {
    List<IConfigurationProvider> providers = new ArrayList<IConfigurationProvider>();
    providers.add(new FromSystemPropertiesConfigurationProvider("ru.galrivex.texterra"));
    providers.add(new FromSystemPropertyFilesConfigurationProvider(SYSTEM_PROPERTY));
    providers.add(new FromEnvironmentVariableConfigurationProvider(ENVIRONMENT_VARIABLE));
    // The file's existence is checked only once, at creation; a file added later is not picked up.
    if (new File(SYSTEM_PROPERTIES_FILE).exists()) {
      providers.add(new FromFileConfigurationProvider(SYSTEM_PROPERTIES_FILE));
    }
    // The same string that names the system property is used as the classpath resource name.
    providers.add(new ClasspathConfigurationProvider(SYSTEM_PROPERTY));
    return new TexterraConfiguration(providers);
  }

}
