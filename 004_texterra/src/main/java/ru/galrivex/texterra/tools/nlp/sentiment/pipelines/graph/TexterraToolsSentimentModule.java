/*
 * Registers the providers of DomainAnnotation, SentimentSubjectivity and SentimentPolarity with
 * the pipeline registry, each under empty options.
 */
package ru.galrivex.texterra.tools.nlp.sentiment.pipelines.graph;

import ru.galrivex.texterra.core.nlp.datamodel.DomainAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.SentimentPolarity;
import ru.galrivex.texterra.core.nlp.datamodel.SentimentSubjectivity;
import ru.galrivex.texterra.tools.nlp.datamodel.NLPDocumentOptions;
import ru.galrivex.texterra.tools.nlp.pipelines.graph.GraphPipelineRegistry;

/**
 * Configuration module for the domain, subjectivity and polarity of documents; it needs the base
 * module's tokens and lemmas.
 */
public final class TexterraToolsSentimentModule implements GraphPipelineRegistry.IConfigurationModule {
    @Override
    public void configure(GraphPipelineRegistry.Configuration configuration) {
        configuration.register(DomainAnnotation.class, new NLPDocumentOptions(), new ConstantDomainDetectorProvider());
        // Both trained providers still need Language at run time; their getRequiredOptions declare
        // it even though registration here uses empty options.
        configuration.register(SentimentSubjectivity.class, new NLPDocumentOptions(), new PersistentSubjectivityDetectorProvider());
        // The loaded polarity node lists SentimentSubjectivity as a dependency, which the line
        // above provides.
        configuration.register(SentimentPolarity.class, new NLPDocumentOptions(), new PersistentPolarityDetectorProvider());
    }
}
