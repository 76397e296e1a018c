/*
 * Builds an OpenNLP named-entity tagging pipeline node from per-entity name-finder models whose
 * resource names come from configuration. The constructor maps each entity to a configuration
 * scope string made of an enum class name, '#', and a constant name. The entities come from the
 * caller or, when none are given, from parsing every scope configured for this class. It then
 * reads one model name per scope. Each call to get loads every model from the classpath and wraps
 * them in a tagger, while equality and hashing depend only on the entity set.
 */
package ru.galrivex.texterra.tools.nlp.ne.pipelines.graph.opennlp;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import opennlp.tools.namefind.TokenNameFinderModel;

import ru.galrivex.modis.utils.ClasspathUtils;
import ru.galrivex.modis.utils.config.validation.ConfigurationProperty;
import ru.galrivex.texterra.core.configuration.TexterraConfiguration;
import ru.galrivex.texterra.core.configuration.TexterraConfigurationFactory;
import ru.galrivex.texterra.core.exceptions.TexterraConfigException;
import ru.galrivex.texterra.core.exceptions.TexterraSystemException;
import ru.galrivex.texterra.core.nlp.annotators.ne.OpenNLPNETagger;
import ru.galrivex.texterra.core.nlp.datamodel.IToken;
import ru.galrivex.texterra.core.nlp.datamodel.IValuedAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.Language;
import ru.galrivex.texterra.core.nlp.datamodel.Sentence;
import ru.galrivex.texterra.core.nlp.datamodel.ne.INamedEntity;
import ru.galrivex.texterra.core.nlp.datamodel.ne.NamedEntityToken;
import ru.galrivex.texterra.tools.nlp.datamodel.NLPDocumentOptions;
import ru.galrivex.texterra.tools.nlp.modelsio.AbstractOptionsBasedModelsIO;
import ru.galrivex.texterra.tools.nlp.pipelines.graph.IPipelineNodeProvider;
import ru.galrivex.texterra.tools.nlp.pipelines.graph.PipelineNode;
import ru.galrivex.texterra.tools.nlp.pipelines.graph.PipelineNodeDependencies;

/**
 * OpenNLP NER pipeline node provider, which supports persistent models.
 */
public final class PersistentOpenNLPNameFinderProvider
        implements IPipelineNodeProvider<NamedEntityToken, OpenNLPNETagger>, Serializable {
    private static final long serialVersionUID = -8988008525756635371L;
    @ConfigurationProperty
    private static final String modelNameProperty = "modelName";


    /**
     * Keeps one model resource name. load resolves it under the models path the base class derives
     * from the options, and save always throws, so models can only be read.
     */
    private static final class ModelsIO extends AbstractOptionsBasedModelsIO<TokenNameFinderModel> implements Serializable {
        private static final long serialVersionUID = -225444116332833818L;

        private final String modelName;

        public ModelsIO(String modelName) {
            this.modelName = modelName;
        }

        @Override
        public TokenNameFinderModel load(NLPDocumentOptions options) {
            String modelsPath = getModelsPath(options);
            // The try-with-resources closes the stream once the model is built, and any
            // IOException from opening or parsing surfaces as a configuration exception.
            try (InputStream in = ClasspathUtils.getResourceAsStream(modelsPath, modelName)) {
                return new TokenNameFinderModel(in);
            } catch (IOException e) {
                throw new TexterraConfigException("Can't load model for OpenNLP NameFinder", e);
            }
        }

        @Override
        public void save(NLPDocumentOptions options, TokenNameFinderModel model) {
            throw new UnsupportedOperationException("Saving of OpenNLP NameFinder model is not implemented.");
        }
    }

    /**
     * Group 1 is a run of non-'#' characters and group 2 is everything after the '#' that follows
     * it, so "a.b.Ent#PERSON" yields "a.b.Ent" and "PERSON", and "a#b#c" yields "a" and "b#c".
     */
    private static final Pattern scopePattern = Pattern.compile("([^\\#]+)\\#(.+)");

    /**
     * Fixed at construction; its key set defines the provider's identity, and no loaded model is
     * kept here.
     */
    private final Map<INamedEntity,ModelsIO> entityToModelsIO;


    /**
     * Constructs provider for specified list of entities with default configuration.
     * @see TexterraConfiguration
     * @param entities list of entities, if empty, then all entities from configuration will be used.
     */
    public PersistentOpenNLPNameFinderProvider(INamedEntity... entities) {
        this(Arrays.asList(entities));
    }

    /**
     * Constructs provider for specified list of entities with default configuration.
     * @see TexterraConfiguration
     * @param entities list of entities, if empty, then all entities from configuration will be used.
     */
    public PersistentOpenNLPNameFinderProvider(Collection<? extends INamedEntity> entities) {
        // Configuration is read only here; only the model names derived from it survive in the
        // instance.
        TexterraConfiguration config = TexterraConfigurationFactory.getConfiguration();
        Map<INamedEntity,String> entityToScope = getEntityToScope(config, entities);
        entityToModelsIO = getEntityToModelsIO(config, entityToScope);
    }

    private Map<INamedEntity,String> getEntityToScope(
            TexterraConfiguration config,
            Collection<? extends INamedEntity> entities
    ) {
        Map<INamedEntity,String> entityToScope = new HashMap<>();
        // An empty collection means all scopes configured for this class; otherwise only the given
        // entities are used, and duplicates collapse into one map entry.
        if (entities.isEmpty()) {
            Set<String> scopes = config.getScopes(PersistentOpenNLPNameFinderProvider.class);
            for (String scope: scopes) {
                entityToScope.put(toEntity(scope), scope);
            }
        } else {
            for (INamedEntity entity: entities) {
                entityToScope.put(entity, toScope(entity));
            }
        }
        return entityToScope;
    }

    /**
     * Inverse of toScope: parses the scope, loads the named class, and returns its constant by
     * name, turning each failure into a configuration exception that names the bad part.
     */
    private INamedEntity toEntity(String scope) {
        Matcher matcher = scopePattern.matcher(scope);
        if (!matcher.find()) {
            throw new TexterraConfigException(
                    PersistentOpenNLPNameFinderProvider.class,
                    modelNameProperty,
                    String.format(
                            "Scope should be in format <enum class name>#<constant name>, given: %s.",
                            scope
                    )
            );
        }
        String typeName = matcher.group(1);
        String constantName = matcher.group(2);
        try {
            // asSubclass throws ClassCastException when the class does not implement INamedEntity,
            // which the matching catch reports separately from a missing class.
            Class<? extends INamedEntity> type = Class.forName(typeName).asSubclass(INamedEntity.class);
            if (!type.isEnum()) {
                throw new TexterraConfigException(
                        PersistentOpenNLPNameFinderProvider.class,
                        modelNameProperty,
                        String.format("Scope should refer to enum type, given: %s.", typeName)
                );
            }
            // Every enum type has a static valueOf(String), so the lookup succeeds once isEnum
            // passed. Because the method is static, the receiver passed to invoke is ignored.
            Method valueOfMethod = type.getDeclaredMethod("valueOf", String.class);
            // An unknown constant makes valueOf throw IllegalArgumentException, which reflection
            // wraps in InvocationTargetException and the catch below reports as a missing
            // constant.
            return (INamedEntity) valueOfMethod.invoke(type, constantName);
        } catch (ClassNotFoundException e) {
            throw new TexterraConfigException(
                    PersistentOpenNLPNameFinderProvider.class,
                    modelNameProperty,
                    String.format("Scope should refer to existing class name, given: %s.", typeName)
            );
        } catch (ClassCastException e) {
            throw new TexterraConfigException(
                    PersistentOpenNLPNameFinderProvider.class,
                    modelNameProperty,
                    String.format("Scope should refer to subclass of INamedEntity, given: %s.", typeName)
            );
        } catch (NoSuchMethodException | IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new TexterraConfigException(
                    PersistentOpenNLPNameFinderProvider.class,
                    modelNameProperty,
                    String.format("%s enum doesn't have %s contant.", typeName, constantName)
            );
        }
    }

    /**
     * Builds the scope string the configuration is keyed by. For a constant PERSON of enum
     * a.b.Ent, it gives "a.b.Ent#PERSON", with the entity's toString after the '#'. A constant
     * with its own body has an anonymous class for which isEnum is false, so it is rejected here.
     */
    private String toScope(INamedEntity entity) {
        if (!entity.getClass().isEnum()) {
            throw new TexterraSystemException(String.format("%s is not a enum constant.", entity));
        }
        return String.format("%s#%s", entity.getClass().getName(), entity);
    }

    private Map<INamedEntity,ModelsIO> getEntityToModelsIO(
            TexterraConfiguration config,
            Map<INamedEntity,String> entityToScope
    ) {
        Map<INamedEntity,ModelsIO> entityToModelsIO = new HashMap<>();
        for (Map.Entry<INamedEntity,String> entry: entityToScope.entrySet()) {
            INamedEntity entity = entry.getKey();
            String scope = entry.getValue();
            // The model name is looked up per scope, so each entity can point to its own model
            // file.
            String modelName = config.getStringProperty(PersistentOpenNLPNameFinderProvider.class, modelNameProperty, scope);
            entityToModelsIO.put(entity, new ModelsIO(modelName));
        }
        return entityToModelsIO;
    }

    /**
     * Each call builds a fresh tagger and reloads every model with the given options. The node
     * declares only soft implicit dependencies on sentences and tokens.
     */
    public PipelineNode<NamedEntityToken, OpenNLPNETagger> get(NLPDocumentOptions options) {
        return new PipelineNode<NamedEntityToken, OpenNLPNETagger>(
                new PipelineNodeDependencies()
                        .withSoftImplicitDependencies(
                                Sentence.class,
                                IToken.class
                        ),
                new OpenNLPNETagger(
                        getModels(options)
                )
        );
    }

    /**
     * Loads one model per configured entity. A failure for any entity aborts the whole call with
     * the configuration exception from load, and no entities yield an empty map.
     */
    private Map<INamedEntity,TokenNameFinderModel> getModels(NLPDocumentOptions options) {
        Map<INamedEntity, TokenNameFinderModel> models = new HashMap<>();
        for (Map.Entry<INamedEntity, ModelsIO> entry: entityToModelsIO.entrySet()) {
            models.put(entry.getKey(), entry.getValue().load(options));
        }
        return models;
    }

    /**
     * Language is the single option this provider declares as required.
     */
    public Set<Class<? extends IValuedAnnotation<?>>> getRequiredOptions()
    {
        return Collections.<Class<? extends IValuedAnnotation<?>>>singleton(Language.class);
    }

    /**
     * Consistent with equals: only the entity key set and the runtime class contribute, so
     * providers built for the same entities hash alike even if their model names differ.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + entityToModelsIO.keySet().hashCode();
        result = prime * result + getClass().hashCode();
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        PersistentOpenNLPNameFinderProvider other = (PersistentOpenNLPNameFinderProvider) obj;
        // Two providers are equal when they cover the same entities, regardless of construction
        // order or the configured model names.
        return entityToModelsIO.keySet().equals(other.entityToModelsIO.keySet());
    }
}
