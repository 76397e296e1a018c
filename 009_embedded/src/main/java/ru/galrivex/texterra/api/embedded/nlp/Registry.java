package ru.galrivex.texterra.api.embedded.nlp;

import ru.galrivex.modis.utils.config.validation.ConfigurationProperty;

/**
 * Properties of the default {@link GraphPipelineRegistry} used by
 * {@link EmbeddedTexterraNLP}
 * to build {@link GraphPipeline}s for the types that are not overridden.
 *
 */
final class Registry {

    /**
     * Names of {@link GraphPipelineRegistry.IConfigurationModule} implementations to be used
     * in the default {@link GraphPipelineRegistry}.
     */
    @ConfigurationProperty static final String moduleTypeProperty = "moduleType";
}
