package ru.galrivex.texterra.api.embedded.nlp;

import ru.galrivex.modis.utils.config.validation.ConfigurationProperty;

/**
 * Properties of one of the {@link GraphPipelineRegistry}s
 * used for specific annotation types instead of the default one.
 *
 */
final class OverrideRegistry {

    /**
     * Names of {@link GraphPipelineRegistry.IConfigurationModule} implementations to be used
     * in the specific registry for the specific type.
     */
    @ConfigurationProperty static final String moduleTypeProperty = "moduleType";
    /**
     * Names of the annotation types to be built with this registry.
     */
    @ConfigurationProperty static final String annotationTypeProperty = "annotationType";
}
