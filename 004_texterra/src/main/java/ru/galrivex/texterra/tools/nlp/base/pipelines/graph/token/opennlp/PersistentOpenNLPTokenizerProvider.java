package ru.galrivex.texterra.tools.nlp.base.pipelines.graph.token.opennlp;

import java.io.Serializable;
import java.util.Collections;
import java.util.Set;

import ru.galrivex.modis.utils.config.validation.ConfigurationProperty;
import ru.galrivex.texterra.core.configuration.TexterraConfigurationFactory;
import ru.galrivex.texterra.core.nlp.annotators.IAnnotator;
import ru.galrivex.texterra.core.nlp.annotators.token.opennlp.OpenNLPTokenizer;
import ru.galrivex.texterra.core.nlp.datamodel.IToken;
import ru.galrivex.texterra.core.nlp.datamodel.IValuedAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.Language;
import ru.galrivex.texterra.core.nlp.datamodel.Sentence;
import ru.galrivex.texterra.tools.nlp.datamodel.NLPDocumentOptions;
import ru.galrivex.texterra.tools.nlp.modelsio.AbstractOptionsBasedModelsIO;
import ru.galrivex.texterra.tools.nlp.modelsio.BinaryOptionsBasedModelsIO;
import ru.galrivex.texterra.tools.nlp.pipelines.graph.IPipelineNodeProvider;
import ru.galrivex.texterra.tools.nlp.pipelines.graph.PipelineNode;
import ru.galrivex.texterra.tools.nlp.pipelines.graph.PipelineNodeDependencies;

/** Provides annotation nodes with single {@code OpenNLPTokenizer} instances that loaded
 * from binary files specified by current locale from a configurable file */
public final class PersistentOpenNLPTokenizerProvider
        implements IPipelineNodeProvider<IToken, OpenNLPTokenizer>, Serializable {

    /** Unique ID for serialization */
    private static final long serialVersionUID = -8686357194164655887L;

    /** Property that indicates
     * path to resource that responds for maps from locales to sets of tokenizer models */
    @ConfigurationProperty
    private static final String modelNameProperty = "modelName";

    /** Path to resource that responds for maps from locales to sets of tokenizer models */
    private static final String modelName =
            TexterraConfigurationFactory.getConfiguration()
                    .getStringProperty(PersistentOpenNLPTokenizerProvider.class, modelNameProperty);

    /**
     * The model map path is read once per class load from configuration; a missing property
     * surfaces when the class is initialised.
     */
    private final AbstractOptionsBasedModelsIO<OpenNLPTokenizer> modelsIO =
            new BinaryOptionsBasedModelsIO<>(modelName);

    /**
     * The model is chosen by options, so the Language option must be set, as getRequiredOptions
     * declares.
     */
    @Override
    public final PipelineNode<IToken, OpenNLPTokenizer> get(NLPDocumentOptions options) {
        return new PipelineNode<>(getNodeDependencies(), modelsIO.load(options));
    }

    @Override
    public Set<Class<? extends IValuedAnnotation<?>>> getRequiredOptions() {
        return Collections.singleton(Language.class);
    }

    /** Provides {@code AbstractOptionsBasedModelsIO}s
     * used by this provider to load {@code OpenNLPTokenizer}s
     * @return {@code AbstractOptionsBasedModelsIO} used by this provider */
    protected AbstractOptionsBasedModelsIO<OpenNLPTokenizer> getModelsIO() {
        return modelsIO;
    }

    /** Provides annotation nodes dependencies
     * @return nodes dependencies */
    protected PipelineNodeDependencies getNodeDependencies() {
        // Soft implicit dependency on sentences: the tokenizer runs after sentence annotation when
        // it exists.
        return new PipelineNodeDependencies()
                .withSoftImplicitDependencies(Sentence.class);
    }

    /**
     * Stateless apart from the shared models IO, so all instances are equal and hash alike.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + getClass().hashCode();
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        return (this == obj)
                || (obj != null)
                && (obj.getClass() == getClass());
    }
}
