/*
 * Registers the persistent person recognizer as a NamedEntityToken provider under empty document
 * options, the same type and options the named entity module uses for its first entry.
 */
package ru.galrivex.texterra.tools.nlp.ne.pipelines.graph;

import ru.galrivex.texterra.core.nlp.datamodel.ne.NamedEntityToken;
import ru.galrivex.texterra.tools.nlp.datamodel.NLPDocumentOptions;
import ru.galrivex.texterra.tools.nlp.pipelines.graph.GraphPipelineRegistry;

/**
 * Configuration module for Person Extraction tools
 */
public class TexterraToolsPersonModule implements GraphPipelineRegistry.IConfigurationModule {	
	public void configure(GraphPipelineRegistry.Configuration configuration) {
		configuration.register(NamedEntityToken.class, new NLPDocumentOptions(), new PersistentPersonRecognizerProvider());
	}
}
