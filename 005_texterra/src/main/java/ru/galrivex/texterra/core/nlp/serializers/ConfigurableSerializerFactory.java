/*
 * Acts as a lazily created process-wide singleton whose create calls are delegated to a serializer
 * factory chosen by configuration. On first use it reads the "factoryClass" property and loads
 * that class by name. It then instantiates the class through its no-argument constructor. Lookup,
 * type and instantiation failures are each reported as TexterraConfigException naming that
 * property.
 */
package ru.galrivex.texterra.core.nlp.serializers;

import ru.galrivex.modis.utils.config.validation.ConfigurationProperty;
import ru.galrivex.texterra.core.configuration.TexterraConfigurationFactory;
import ru.galrivex.texterra.core.exceptions.TexterraConfigException;

public class ConfigurableSerializerFactory implements ISerializerFactory {
    @ConfigurationProperty
    private static final String factoryClassProperty = "factoryClass";

    private static ConfigurableSerializerFactory instance;

    /**
     * Synchronized, so concurrent first calls build and configure only one instance.
     */
    public static synchronized ConfigurableSerializerFactory getInstance() {
        if (instance == null) {
            instance = new ConfigurableSerializerFactory();
        }
        return instance;
    }

    private final ISerializerFactory factory;

    private ConfigurableSerializerFactory() {
        try {
            String factoryClass = TexterraConfigurationFactory.getConfiguration()
                    .getStringProperty(ConfigurableSerializerFactory.class, factoryClassProperty);
            // asSubclass throws ClassCastException when the named class does not implement
            // ISerializerFactory, which the second catch reports.
            Class<? extends ISerializerFactory> c = Class.forName(factoryClass).asSubclass(ISerializerFactory.class);
            factory = c.newInstance();
        } catch (ClassNotFoundException e) {
            throw new TexterraConfigException(ConfigurableSerializerFactory.class, factoryClassProperty,
                    "Could not find specified class.");
        } catch (ClassCastException e) {
            throw new TexterraConfigException(ConfigurableSerializerFactory.class, factoryClassProperty,
                    "Specified class should be subclass of ISerializerFactory.");
        } catch (InstantiationException | IllegalAccessException e) {
            throw new TexterraConfigException(ConfigurableSerializerFactory.class, factoryClassProperty,
                    "Specified class could not be instantiated.");
        }
    }

    @Override
    public ISerializer create() {
        return factory.create();
    }
}
