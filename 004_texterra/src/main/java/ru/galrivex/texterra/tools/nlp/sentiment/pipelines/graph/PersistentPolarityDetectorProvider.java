/*
 * Serves the polarity detector node trained offline for the document language, reading it from a
 * zipped binary store under the configured model name. get calls modelsIO.load each time, and set
 * writes through the same object, which is how SentimentModelsBuilder stores what it trains. The
 * returned node carries the dependencies on tokens, lemmas and SentimentSubjectivity that the
 * builder gave it when saving.
 */
package ru.galrivex.texterra.tools.nlp.sentiment.pipelines.graph;

import java.io.Serializable;
import java.util.Collections;
import java.util.Set;

import ru.galrivex.modis.utils.config.validation.ConfigurationProperty;
import ru.galrivex.texterra.core.configuration.TexterraConfigurationFactory;
import ru.galrivex.texterra.core.nlp.annotators.sentiment.polarity.PolarityDetector;
import ru.galrivex.texterra.core.nlp.datamodel.IValuedAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.Language;
import ru.galrivex.texterra.core.nlp.datamodel.SentimentPolarity;
import ru.galrivex.texterra.tools.nlp.datamodel.NLPDocumentOptions;
import ru.galrivex.texterra.tools.nlp.modelsio.AbstractOptionsBasedModelsIO;
import ru.galrivex.texterra.tools.nlp.modelsio.ZippedBinaryOptionsBasedModelsIO;
import ru.galrivex.texterra.tools.nlp.pipelines.graph.IPipelineNodeProvider;
import ru.galrivex.texterra.tools.nlp.pipelines.graph.PipelineNode;

/**
 * Provides the stored polarity detector node of the document language (built by
 * {@link SentimentModelsBuilder}). The node depends on {@link ru.galrivex.texterra.core.nlp.datamodel.SentimentSubjectivity}:
 * only subjective documents get a polarity.
 */
public final class PersistentPolarityDetectorProvider implements
        IPipelineNodeProvider<SentimentPolarity, PolarityDetector>, Serializable {

    private static final long serialVersionUID = 6139570823512994817L;

    /**
     * Key passed together with this class to the configuration lookup of modelName below.
     */
    @ConfigurationProperty
    private static final String modelNameProperty = "modelName";

    /**
     * Read once when the class loads from configuration, so changing the property needs a restart.
     */
    private static final String modelName = TexterraConfigurationFactory.getConfiguration()
            .getStringProperty(PersistentPolarityDetectorProvider.class, modelNameProperty);

    /**
     * Each instance builds its store from the static modelName; the builder saves one node per
     * language, with options holding only Language.
     */
    private final AbstractOptionsBasedModelsIO<PipelineNode<SentimentPolarity, PolarityDetector>> modelsIO =
            new ZippedBinaryOptionsBasedModelsIO(modelName);

    public PersistentPolarityDetectorProvider() {
    }

    @Override
    public PipelineNode<SentimentPolarity, PolarityDetector> get(NLPDocumentOptions options) {
        return modelsIO.load(options);
    }

    /**
     * Called by SentimentModelsBuilder, from this package, to store a newly trained node.
     */
    protected void set(NLPDocumentOptions options, PipelineNode<SentimentPolarity, PolarityDetector> node) {
        modelsIO.save(options, node);
    }

    @Override
    public Set<Class<? extends IValuedAnnotation<?>>> getRequiredOptions() {
        // Language is the only required option, because the builder keeps one model per language.
        return Collections.singleton(Language.class);
    }

    @Override
    public int hashCode() {
        return 31 + getClass().hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        // Only the class is compared, so any two instances are equal.
        return this == obj || obj != null && obj.getClass() == getClass();
    }
}
