/*
 * Builds a TexterraKBM for a scope: the factoryType property, read for this class in that scope,
 * names a factory class that is created by reflection and then asked to create the KBM for the
 * same scope.
 */
package ru.galrivex.texterra.api.kbm;

import ru.galrivex.modis.utils.config.validation.ConfigurationProperty;
import ru.galrivex.texterra.api.utils.ConfigurationUtils;
import ru.galrivex.texterra.core.configuration.TexterraConfigurationFactory;
import ru.galrivex.texterra.core.ekb.interfaces.TexterraKBM;

/**
 * A family of {@link TexterraKBM} objects, producing them from configuration.
 */
public final class ConfigurableTexterraKBMFactory implements ITexterraKBMFactory {

    @ConfigurationProperty
    private static final String factoryTypeProperty = "factoryType";

    @Override
    public TexterraKBM createNamed(String scope) {
        final String factoryType = TexterraConfigurationFactory.getConfiguration()
                .getStringProperty(this.getClass(), factoryTypeProperty, scope);
        // A new factory is created on every call; an unknown class, a wrong type or no public
        // no-argument constructor surfaces as TexterraConfigException.
        final ITexterraKBMFactory factory =
                ConfigurationUtils.newInstance(factoryType, ITexterraKBMFactory.class, new Class[0], new Object[0]);
        return factory.createNamed(scope);
    }

}
