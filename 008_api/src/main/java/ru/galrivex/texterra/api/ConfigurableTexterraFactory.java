/*
 * Builds a Texterra for a scope by reading a factory class name from configuration for this class
 * and scope, creating that factory by reflection, and passing the same scope to its createNamed.
 */
package ru.galrivex.texterra.api;

import ru.galrivex.modis.utils.config.validation.ConfigurationProperty;
import ru.galrivex.texterra.api.utils.ConfigurationUtils;
import ru.galrivex.texterra.core.configuration.TexterraConfigurationFactory;

/**
 * A family of {@link Texterra} objects, producing them from configuration.
 */
public final class ConfigurableTexterraFactory implements ITexterraFactory {

    @ConfigurationProperty
    private static final String factoryTypeProperty = "factoryType";

    @Override
    public Texterra createNamed(String scope) {
        final String factoryType = TexterraConfigurationFactory.getConfiguration()
                .getStringProperty(this.getClass(), factoryTypeProperty, scope);
        // The named class must implement ITexterraFactory and have a public no-argument
        // constructor, otherwise a TexterraConfigException is thrown.
        final ITexterraFactory factory =
                ConfigurationUtils.newInstance(factoryType, ITexterraFactory.class, new Class[0], new Object[0]);
        return factory.createNamed(scope);
    }

}
