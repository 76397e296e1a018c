/*
 * Supplies a pipeline node that adds SyntaxRelation annotations by wrapping a
 * MaltParserSyntacticParser around a ConcurrentMaltParserModel. The model name is read from
 * configuration once, when the class initializes. The nested models IO joins that name to the
 * models path for the given options to find the model resource. Each call to get loads a new model
 * through that IO, so nodes share no parser model. Equality and hash code depend only on the
 * runtime class, so any two instances are equal.
 */
package ru.galrivex.texterra.tools.nlp.syntax.pipelines.graph;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.Collections;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.maltparser.concurrent.ConcurrentMaltParserModel;
import org.maltparser.concurrent.ConcurrentMaltParserService;
import org.maltparser.core.exception.MaltChainedException;

import ru.galrivex.modis.utils.config.validation.ConfigurationProperty;
import ru.galrivex.texterra.core.configuration.TexterraConfigurationFactory;
import ru.galrivex.texterra.core.exceptions.TexterraConfigException;
import ru.galrivex.texterra.core.nlp.annotators.syntax.MaltParserSyntacticParser;
import ru.galrivex.texterra.core.nlp.datamodel.IToken;
import ru.galrivex.texterra.core.nlp.datamodel.IValuedAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.Language;
import ru.galrivex.texterra.core.nlp.datamodel.Lemma;
import ru.galrivex.texterra.core.nlp.datamodel.Sentence;
import ru.galrivex.texterra.core.nlp.datamodel.pos.POSToken;
import ru.galrivex.texterra.core.nlp.datamodel.syntax.SyntaxRelation;
import ru.galrivex.texterra.tools.nlp.datamodel.NLPDocumentOptions;
import ru.galrivex.texterra.tools.nlp.modelsio.AbstractOptionsBasedModelsIO;
import ru.galrivex.texterra.tools.nlp.pipelines.graph.IPipelineNodeProvider;
import ru.galrivex.texterra.tools.nlp.pipelines.graph.PipelineNode;
import ru.galrivex.texterra.tools.nlp.pipelines.graph.PipelineNodeDependencies;

/**
 * {@link MaltParserSyntacticParser}-based provider of the {@link SyntaxRelation} annotations.
 * The {@link ConcurrentMaltParserModel} is loaded for the given options each time a pipeline node is provided.
 */
public final class PersistentMaltParserSyntacticParserProvider
    implements IPipelineNodeProvider<SyntaxRelation, MaltParserSyntacticParser>, Serializable
{
    private static final long serialVersionUID = -5123856197014761055L;

    @ConfigurationProperty
    private static final String modelNameProperty = "modelName";
    /**
     * Static, so the lookup runs once when the class is initialized and every instance shares the
     * result.
     */
    private static final String modelName = TexterraConfigurationFactory.getConfiguration()
            .getStringProperty(PersistentMaltParserSyntacticParserProvider.class, modelNameProperty);

    private final MaltParserModelsIO modelsIO = new MaltParserModelsIO(modelName);

    @Override
    public PipelineNode<SyntaxRelation, MaltParserSyntacticParser> get(NLPDocumentOptions options) {
        // Sentences, tokens, POS tags and lemmas are soft implicit dependencies. The model is
        // loaded before the node is built, so a load failure escapes from get as a
        // TexterraConfigException.
        return new PipelineNode<>(new PipelineNodeDependencies().withSoftImplicitDependencies(
                Sentence.class, IToken.class, POSToken.class, Lemma.class),
                new MaltParserSyntacticParser(modelsIO.load(options)));
    }

    @Override
    public Set<Class<? extends IValuedAnnotation<?>>> getRequiredOptions() {
        return Collections.singleton(Language.class);
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // Only the class feeds the hash, matching equals below: the result is 31 * 1 + the class
        // hash.
        result = prime * result + getClass().hashCode();
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        // Class identity alone decides equality, since the only per-instance state is built from
        // the static model name.
        return this == obj
                || (obj != null
                && obj.getClass() == this.getClass());
    }

    /**
     * Serializable {@link MaltParserModelsIO}.
     */
    private static final class MaltParserModelsIO
            extends AbstractOptionsBasedModelsIO<ConcurrentMaltParserModel> implements Serializable
    {
        private static final long serialVersionUID = -3958855278876401849L;

        /**
         * Held as an instance field so the name is serialized along with the IO.
         */
        private final String modelName;

        public MaltParserModelsIO(String modelName)
        {
            this.modelName = modelName;
        }

        @Override
        public ConcurrentMaltParserModel load(NLPDocumentOptions options)
        {
            String modelPath = getModelsPath(options);

            File modelFile = null;
            try
            {
                // The model is read from a file, so the resource is first turned into one at the
                // models path, a slash, then the configured name.
                modelFile = makeFileFromResource(modelPath + '/' + modelName);
                return ConcurrentMaltParserService.initializeParserModel(modelFile);
            }
            catch (IOException | MaltChainedException e)
            {
                // Both resource and MaltParser failures are wrapped as a configuration error.
                throw new TexterraConfigException(e);
            }
            finally
            {
                // Runs after success or failure, so the file is removed once the model is
                // initialized. deleteQuietly accepts the null left when makeFileFromResource
                // throws.
                FileUtils.deleteQuietly(modelFile);
            }
        }

        @Override
        public void save(NLPDocumentOptions options, ConcurrentMaltParserModel model)
        {
            // Models here are only loaded. Saving is not supported.
            throw new UnsupportedOperationException();
        }
    }
}
