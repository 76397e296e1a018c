/*
 * Supplies lemmatization pipeline nodes by loading the whole node, dependencies and annotator
 * included, from a zipped binary store named by a configured model name. The name is read once,
 * during class initialization, from configuration keyed by this class and the modelName property,
 * and each instance builds its own models IO from it. get loads a node for the given document
 * options and set saves one under them. Only the document language is declared as a required
 * option.
 */
package ru.galrivex.texterra.tools.nlp.base.pipelines.graph.lemma.lemmagen;

import java.io.Serializable;
import java.util.Collections;
import java.util.Set;

import ru.galrivex.modis.utils.config.validation.ConfigurationProperty;
import ru.galrivex.texterra.core.configuration.TexterraConfigurationFactory;
import ru.galrivex.texterra.core.nlp.annotators.lemmatizer.LemmaGenLemmatizer;
import ru.galrivex.texterra.core.nlp.datamodel.IValuedAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.Language;
import ru.galrivex.texterra.core.nlp.datamodel.Lemma;
import ru.galrivex.texterra.tools.nlp.datamodel.NLPDocumentOptions;
import ru.galrivex.texterra.tools.nlp.modelsio.AbstractOptionsBasedModelsIO;
import ru.galrivex.texterra.tools.nlp.modelsio.ZippedBinaryOptionsBasedModelsIO;
import ru.galrivex.texterra.tools.nlp.pipelines.graph.IPipelineNodeProvider;
import ru.galrivex.texterra.tools.nlp.pipelines.graph.PipelineNode;

/**
 * {@link PersistentLemmaGenLemmatizerProvider} is pipeline node provider
 * for lemmatizing document using lemmagen lemmatizer core processor.
 *
 */
public final class PersistentLemmaGenLemmatizerProvider implements
        IPipelineNodeProvider<Lemma, LemmaGenLemmatizer>, Serializable {

    private static final long serialVersionUID = -7689966239858974693L;

    @ConfigurationProperty
    private static final String modelNameProperty = "modelName";

    /**
     * Evaluated once during class initialization, so every instance of this provider uses the same
     * model name.
     */
    private static final String modelName =
            TexterraConfigurationFactory.getConfiguration().getStringProperty(
                    PersistentLemmaGenLemmatizerProvider.class,
                    modelNameProperty
            );

    private final AbstractOptionsBasedModelsIO<PipelineNode<Lemma, LemmaGenLemmatizer>> modelsIO =
            new ZippedBinaryOptionsBasedModelsIO(modelName);

    /**
     * Creates pipeline node for lemmatize document
     * using lemmagen lemmatizer core processor.
     * @param options
     *          Options of the input NLP document.
     * @see IPipelineNodeProvider#get(NLPDocumentOptions)
     */
    @Override
    public PipelineNode<Lemma, LemmaGenLemmatizer> get(NLPDocumentOptions options) {
        // The stored object is the complete pipeline node, so no dependencies are assembled here;
        // this class keeps no cache of its own, so each call goes to the store again.
        return modelsIO.load(options);
    }

    protected void set(NLPDocumentOptions options,
                       PipelineNode<Lemma, LemmaGenLemmatizer> node) {
        // Package-visible counterpart of get that writes a node under the same options-based
        // layout get reads from.
        modelsIO.save(options, node);
    }

    /**
     * Returns required options of lemma pipeline node.
     * See {@link Language}.
     * @see IPipelineNodeProvider#getRequiredOptions().
     */

    @Override
    public Set<Class<? extends IValuedAnnotation<?>>> getRequiredOptions() {
        return Collections.<Class<? extends IValuedAnnotation<?>>>singleton(Language.class);
    }

    /**
     * The hash depends only on the class, matching equals; two separately created providers give
     * the same value, 31 * 1 + the class hash.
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
        // Exact class comparison rather than instanceof keeps equals symmetric, and with no other
        // check any two instances of this class compare equal.
        if ((obj == null) || (obj.getClass() != getClass()))
            return false;
        return true;
    }

}
