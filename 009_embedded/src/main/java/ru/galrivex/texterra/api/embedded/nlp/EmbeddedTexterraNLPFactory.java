package ru.galrivex.texterra.api.embedded.nlp;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.galrivex.texterra.api.utils.ConfigurationUtils;
import ru.galrivex.texterra.core.configuration.TexterraConfiguration;
import ru.galrivex.texterra.core.configuration.TexterraConfigurationFactory;
import ru.galrivex.texterra.core.ekb.interfaces.TexterraKBM;
import ru.galrivex.texterra.core.exceptions.TexterraConfigException;
import ru.galrivex.texterra.core.nlp.datamodel.IAnnotation;
import ru.galrivex.texterra.tools.nlp.ITexterraNLP;
import ru.galrivex.texterra.tools.nlp.pipelines.graph.GraphPipelineRegistry;

/**
 * <p>
 * The factory class for creating {@link ITexterraNLP}
 * that uses a specified instance of {@link TexterraKBM}.
 * </p>
 *
 */
public final class EmbeddedTexterraNLPFactory {

    /**
     * <p>
     * Creates an {@link ITexterraNLP} instance
     * that uses two types of {@link GraphPipelineRegistry}:
     * the default one and 
     * the ones that are specified for concrete annotation types.
     * Then, for each query one graph is built for each of the registries,
     * and the produced results are joined. This approach allows
     * for overriding any operations from the default configuration for specific
     * {@link IAnnotation} types by changing
     * {@link GraphPipelineRegistry.IConfigurationModule}s
     * encapsulated in the {@link GraphPipelineRegistry}.
     * </p>
     * 
     * <p>
     * The configuration of the
     * default {@link GraphPipelineRegistry} is read from the {@link Registry} properties.
     * The configuration of the override {@link GraphPipelineRegistry} that is
     * applied only for specified {@link IAnnotation} types is read
     * from the {@link OverrideRegistry} properties.
     * </p>
     * @param kbm The {@link TexterraKBM} instance 
     *        to be used as a component encapsulated in all produced objects.
     * @return The newly constructed instance of {@link ITexterraNLP}.
     */
    public ITexterraNLP createDefault(TexterraKBM kbm) {
        return createNamed(TexterraConfiguration.NO_SCOPE, kbm);
    }

    /**
     * <p>
     * Creates an {@link ITexterraNLP} instance
     * that is based on the specified scope.
     * </p>
     * 
     * <p>
     * The configuration of the
     * default {@link GraphPipelineRegistry} is read from the scoped
     * {@link Registry} properties.
     * The configuration of the override {@link GraphPipelineRegistry} that is
     * applied only for specified {@link IAnnotation} types is read
     * from the scoped {@link OverrideRegistry} properties.
     * </p>
     * @param scope The scope to be used in {@link TexterraConfiguration}
     *        for getting properties.
     * @param kbm The {@link TexterraKBM} instance passed to the configuration modules.
     * @return The newly constructed instance of {@link ITexterraNLP}.
     */
    public ITexterraNLP createNamed(String scope, TexterraKBM kbm) {
        return createCustom(createRegistryFromConfiguration(scope, kbm),
                createOverrideRegistries(scope, kbm));
    }

    /**
     * <p>
     * Creates a custom {@link ITexterraNLP} instance
     * that is based on the specified arguments.
     * </p>
     * @param registry The default
     *        {@link GraphPipelineRegistry} used for building
     *        pipelines for annotation types without an override.
     * @param overrideRegistries The map from {@link IAnnotation} types
     *        to the {@link GraphPipelineRegistry} used for building
     *        pipelines for these types.
     * @return The newly constructed instance of {@link ITexterraNLP}.
     */
    public ITexterraNLP createCustom(GraphPipelineRegistry registry,
            Map<Class<? extends IAnnotation>, GraphPipelineRegistry> overrideRegistries) {
        return new EmbeddedTexterraNLP(registry, overrideRegistries);
    }

    private GraphPipelineRegistry createRegistryFromConfiguration(
            String scope,
            TexterraKBM kbm) {
        List<TexterraConfiguration.TexterraClassProperties> registryProperties =
                TexterraConfigurationFactory.getConfiguration().getAllClassProperties(Registry.class, scope);
        // Zero or several default registries for a scope are rejected, because the default
        // registry has no annotation type to tell them apart.
        if (registryProperties.size() != 1)
            throw new TexterraConfigException(String.format("Exactly one registry should be specified for scope %s.", scope));
        // Module order follows the configured values, which is also the order of registration in
        // the configuration.
        List<String> moduleClasses = registryProperties.get(0).getValues(Registry.moduleTypeProperty);
        return createRegistryFromModuleTypes(moduleClasses, kbm);
    }

    private Map<Class<? extends IAnnotation>, GraphPipelineRegistry> createOverrideRegistries(
            String scope,
            TexterraKBM kbm) {
        // The map is filled across all override entries, so duplicates are detected even when they
        // come from different entries.
        Map<Class<? extends IAnnotation>, GraphPipelineRegistry> result = new HashMap<>();
        List<TexterraConfiguration.TexterraClassProperties> overrideRegistriesProperties =
                TexterraConfigurationFactory.getConfiguration().getAllClassProperties(OverrideRegistry.class, scope);
        // No override entries are allowed; the result is then empty and every target uses the
        // default registry.
        for (TexterraConfiguration.TexterraClassProperties overrideRegistryProperties : overrideRegistriesProperties) {
            addOverrideRegistry(result, overrideRegistryProperties, kbm);
        }
        return result;
    }

    private void addOverrideRegistry(
            Map<Class<? extends IAnnotation>, GraphPipelineRegistry> result,
            TexterraConfiguration.TexterraClassProperties overrideRegistryProperties, TexterraKBM kbm) {
        List<String> moduleTypes = overrideRegistryProperties.getValues(OverrideRegistry.moduleTypeProperty);
        List<String> annotationTypes = overrideRegistryProperties.getValues(OverrideRegistry.annotationTypeProperty);
        // One registry is shared by all annotation types listed in the same override entry, so
        // these types are grouped into one graph at query time.
        GraphPipelineRegistry registry = createRegistryFromModuleTypes(moduleTypes, kbm);
        for (String annotationType : annotationTypes) {
            Class<? extends IAnnotation> annotationClass = ConfigurationUtils.getType(annotationType, IAnnotation.class);
            // Listing one type in two override entries, or twice in one, fails instead of letting
            // the last one win silently.
            if (result.containsKey(annotationClass)) {
                throw new TexterraConfigException(String.format("Duplicate override registered for %s type.",
                        annotationClass));
            }
            result.put(annotationClass, registry);
        }
    }

    private GraphPipelineRegistry createRegistryFromModuleTypes(
            List<String> moduleTypes, TexterraKBM kbm) {
        GraphPipelineRegistry.Configuration configuration = new GraphPipelineRegistry.Configuration();
        for (String moduleType : moduleTypes) {
            Class<? extends GraphPipelineRegistry.IConfigurationModule> moduleClass = 
                    ConfigurationUtils.getType(moduleType, GraphPipelineRegistry.IConfigurationModule.class);
            // Every module gets the same KBM instance, which may be null when the KBM factory
            // produced none.
            configuration.register(newModuleInstance(moduleClass, kbm));
        }
        return new GraphPipelineRegistry(configuration);
    }

    // Uses the constructor taking a TexterraKBM if the module has one, otherwise the no-argument constructor.
    private GraphPipelineRegistry.IConfigurationModule newModuleInstance(
            Class<? extends GraphPipelineRegistry.IConfigurationModule> moduleClass, TexterraKBM kbm) {
        try {
            // This probe only checks for a public constructor taking a TexterraKBM; if there is
            // none, the NoSuchMethodException selects the no-argument path. Failures inside
            // ConfigurationUtils.newInstance are not caught here.
            moduleClass.getConstructor(TexterraKBM.class);
            return ConfigurationUtils.newInstance(moduleClass,
                    new Class<?>[] {TexterraKBM.class},
                    new Object[] {kbm});
        } catch (NoSuchMethodException e) {
            return ConfigurationUtils.newInstance(moduleClass,
                    new Class<?>[] {},
                    new Object[] {});
        }
    }
}
