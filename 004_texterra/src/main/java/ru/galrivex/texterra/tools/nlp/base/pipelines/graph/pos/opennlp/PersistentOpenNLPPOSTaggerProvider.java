/*
 * Supplies part-of-speech tagging pipeline nodes around an OpenNLP tagger that is read as a binary
 * object from a store named by a configured model name. get pairs the loaded tagger with
 * dependencies that declare sentences and tokens as soft implicit inputs. The model name is read
 * once during class initialization, and only the document language is required as an option.
 * Equality and hash depend on the class alone.
 */
package ru.galrivex.texterra.tools.nlp.base.pipelines.graph.pos.opennlp;

import java.io.Serializable;
import java.util.Collections;
import java.util.Set;

import ru.galrivex.modis.utils.config.validation.ConfigurationProperty;
import ru.galrivex.texterra.core.configuration.TexterraConfigurationFactory;
import ru.galrivex.texterra.core.nlp.annotators.IAnnotator;
import ru.galrivex.texterra.core.nlp.annotators.pos.opennlp.OpenNLPPOSTagger;
import ru.galrivex.texterra.core.nlp.datamodel.IToken;
import ru.galrivex.texterra.core.nlp.datamodel.IValuedAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.Language;
import ru.galrivex.texterra.core.nlp.datamodel.Sentence;
import ru.galrivex.texterra.core.nlp.datamodel.pos.POSToken;
import ru.galrivex.texterra.tools.nlp.datamodel.NLPDocumentOptions;
import ru.galrivex.texterra.tools.nlp.modelsio.AbstractOptionsBasedModelsIO;
import ru.galrivex.texterra.tools.nlp.modelsio.BinaryOptionsBasedModelsIO;
import ru.galrivex.texterra.tools.nlp.pipelines.graph.IPipelineNodeProvider;
import ru.galrivex.texterra.tools.nlp.pipelines.graph.PipelineNode;
import ru.galrivex.texterra.tools.nlp.pipelines.graph.PipelineNodeDependencies;

/**
 * {@link PersistentOpenNLPPOSTaggerProvider} is pipeline node provider
 * for part-of-speech tagging using OpenNLP part-of-speech tagger.
 *
 */
public final class PersistentOpenNLPPOSTaggerProvider implements
        IPipelineNodeProvider<POSToken, OpenNLPPOSTagger>, Serializable {

    private static final long serialVersionUID = 1898373138408465268L;

    @ConfigurationProperty
    private static final String modelNameProperty = "modelName";

    /**
     * Evaluated once during class initialization and shared by every instance.
     */
    private static final String modelName =
            TexterraConfigurationFactory.getConfiguration().getStringProperty(
                    PersistentOpenNLPPOSTaggerProvider.class, modelNameProperty
            );

    /**
     * This store holds only the tagger, not a whole node, so get has to build the node and its
     * dependencies around it.
     */
    private final AbstractOptionsBasedModelsIO<OpenNLPPOSTagger> modelsIO =
            new BinaryOptionsBasedModelsIO(modelName);

    /**
     * Creates pipeline node for tagging document using OpenNLP
     * part-of-speech tagger.
     * @param options
     *          Options of the input NLP document.
     * @see IPipelineNodeProvider#get(NLPDocumentOptions)
     */
    @Override
    public PipelineNode<POSToken, OpenNLPPOSTagger> get(
            NLPDocumentOptions options) {
        // Each call builds a fresh dependencies object and loads the tagger again, and this class
        // caches neither.
        return new PipelineNode<POSToken, OpenNLPPOSTagger>(
                getNodeDependencies(),
                modelsIO.load(options)
        );
    }

    /**
     * Returns required options of OpenNLP POS tagger pipeline node.
     * See {@link Language}.
     * @see IPipelineNodeProvider#getRequiredOptions().
     */
    @Override
    public Set<Class<? extends IValuedAnnotation<?>>> getRequiredOptions() {
        return Collections.<Class<? extends IValuedAnnotation<?>>>singleton(
                Language.class);
    }

    /**
     * The class is final, so these protected members cannot be overridden; outside this class they
     * are reachable only from the same package.
     */
    protected AbstractOptionsBasedModelsIO<OpenNLPPOSTagger> getModelsIO() {
        return modelsIO;
    }

    protected PipelineNodeDependencies getNodeDependencies() {
        // A new dependencies object is created on every call, so nodes never share one instance.
        return new PipelineNodeDependencies()
                .withSoftImplicitDependencies(Sentence.class, IToken.class);
    }

    /**
     * Depends only on the class, so all instances hash alike, consistent with equals.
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
        if (this == obj)
            return true;
        // Exact class comparison keeps equals symmetric, and any two instances of this class
        // compare equal.
        if ((obj == null) || (obj.getClass() != getClass()))
            return false;
        return true;
    }

}
