/*
 * Registers the MaltParser-based provider as the source of SyntaxRelation annotations in the graph
 * pipeline configuration.
 */
package ru.galrivex.texterra.tools.nlp.syntax.pipelines.graph;

import ru.galrivex.texterra.core.nlp.datamodel.syntax.SyntaxRelation;
import ru.galrivex.texterra.tools.nlp.datamodel.NLPDocumentOptions;
import ru.galrivex.texterra.tools.nlp.pipelines.graph.GraphPipelineRegistry;

/**
 * Configuration module for syntax parsing pipeline.
 */
public final class TexterraToolsSyntaxModule implements GraphPipelineRegistry.IConfigurationModule
{
    @Override
    public void configure(GraphPipelineRegistry.Configuration configuration)
    {
        // The options are a fresh no-argument instance. The provider loads its model for the
        // options it receives when a node is requested.
        configuration.register(SyntaxRelation.class, new NLPDocumentOptions(),
                new PersistentMaltParserSyntacticParserProvider());
    }
}
