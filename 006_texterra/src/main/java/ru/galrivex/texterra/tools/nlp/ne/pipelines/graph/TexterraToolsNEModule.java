/*
 * Registers two providers for NamedEntityToken. The persistent recognizer goes under empty
 * document options, and the OpenNLP name finder under options holding an English language.
 */
package ru.galrivex.texterra.tools.nlp.ne.pipelines.graph;

import ru.galrivex.texterra.core.nlp.datamodel.Language;
import ru.galrivex.texterra.core.nlp.datamodel.ne.NamedEntityToken;
import ru.galrivex.texterra.tools.nlp.datamodel.NLPDocumentOptions;
import ru.galrivex.texterra.tools.nlp.ne.pipelines.graph.opennlp.PersistentOpenNLPNameFinderProvider;
import ru.galrivex.texterra.tools.nlp.pipelines.graph.GraphPipelineRegistry;
import ru.galrivex.texterra.utils.language.EnglishLanguage;

/**
 * Configuration module for NE Extraction tools
 */
public final class TexterraToolsNEModule implements GraphPipelineRegistry.IConfigurationModule {
	public void configure(GraphPipelineRegistry.Configuration configuration) {
		configuration.register(NamedEntityToken.class, new NLPDocumentOptions(), new PersistentNamedEntityRecognizerProvider());
		// Same annotation type as the entry above; the two entries differ only by this English
		// Language option.
		configuration.register(NamedEntityToken.class, new NLPDocumentOptions(). 
				withOption(Language.class, new EnglishLanguage()), new PersistentOpenNLPNameFinderProvider());
	}
}
