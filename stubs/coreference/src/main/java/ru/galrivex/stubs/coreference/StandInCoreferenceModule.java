/*
 * Plain stand-in for the coreference resolver, which is outside this code: the configuration
 * module that the shipped Registry lists for coreference.
 */
package ru.galrivex.stubs.coreference;

import ru.galrivex.texterra.core.nlp.datamodel.anaphora.ICoreference;
import ru.galrivex.texterra.tools.nlp.datamodel.NLPDocumentOptions;
import ru.galrivex.texterra.tools.nlp.pipelines.graph.GraphPipelineRegistry;

/**
 * Configuration module for coreference: {@link StandInCoreferenceProvider} for every language.
 */
public final class StandInCoreferenceModule implements GraphPipelineRegistry.IConfigurationModule {
    @Override
    public void configure(GraphPipelineRegistry.Configuration configuration) {
        configuration.register(ICoreference.class, new NLPDocumentOptions(), new StandInCoreferenceProvider());
    }
}
