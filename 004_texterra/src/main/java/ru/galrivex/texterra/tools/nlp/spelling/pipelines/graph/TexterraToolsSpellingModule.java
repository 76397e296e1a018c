/*
 * Registers providers for the three spelling annotation types, each under two option sets: empty
 * options, which get a node that adds nothing, and English options, which get the persistent
 * provider. The English options hold the Language option that every persistent provider lists as
 * required. Detection, suggestion and correction form a chain: the suggester node softly depends
 * on Misspelling, and the corrector node softly depends on Misspelling and SpellingSuggestion.
 */
package ru.galrivex.texterra.tools.nlp.spelling.pipelines.graph;

import ru.galrivex.texterra.core.nlp.annotators.VoidAnnotator;
import ru.galrivex.texterra.core.nlp.datamodel.IAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.Language;
import ru.galrivex.texterra.core.nlp.datamodel.spelling.Misspelling;
import ru.galrivex.texterra.core.nlp.datamodel.spelling.SpellingCorrectionToken;
import ru.galrivex.texterra.core.nlp.datamodel.spelling.SpellingSuggestion;
import ru.galrivex.texterra.tools.nlp.datamodel.NLPDocumentOptions;
import ru.galrivex.texterra.tools.nlp.pipelines.graph.ConstantPipelineNodeProvider;
import ru.galrivex.texterra.tools.nlp.pipelines.graph.GraphPipelineRegistry;
import ru.galrivex.texterra.tools.nlp.pipelines.graph.PipelineNode;
import ru.galrivex.texterra.utils.language.EnglishLanguage;

/**
 * Configuration module for spelling correction tools. They have an English vocabulary only:
 * documents in other languages get no misspellings, suggestions or corrections.
 */
public final class TexterraToolsSpellingModule implements GraphPipelineRegistry.IConfigurationModule {
    @Override
    public void configure(GraphPipelineRegistry.Configuration configuration) {
        // One options object is shared by all three English registrations, so they always match
        // the same Language value.
        NLPDocumentOptions english = new NLPDocumentOptions().withOption(Language.class, new EnglishLanguage());
        configuration.register(Misspelling.class, new NLPDocumentOptions(), nothing(Misspelling.class));
        configuration.register(Misspelling.class, english, new PersistentMisspellingDetectorProvider());
        configuration.register(SpellingSuggestion.class, new NLPDocumentOptions(), nothing(SpellingSuggestion.class));
        configuration.register(SpellingSuggestion.class, english, new PersistentSpellingSuggesterProvider());
        // The corrector's node takes both earlier types as soft dependencies, so its fallback
        // pairs with the two fallbacks registered above.
        configuration.register(SpellingCorrectionToken.class, new NLPDocumentOptions(),
                nothing(SpellingCorrectionToken.class));
        configuration.register(SpellingCorrectionToken.class, english, new PersistentSpellingCorrectorProvider());
    }

    /**
     * Provider of a node that adds no annotations of the given type.
     */
    private static <A extends IAnnotation> ConstantPipelineNodeProvider<A, VoidAnnotator<A>> nothing(Class<A> type) {
        // Each call builds its own node with a fresh VoidAnnotator and no declared dependencies,
        // and the constant provider hands out that node.
        return new ConstantPipelineNodeProvider<>(new PipelineNode<>(new VoidAnnotator<A>()));
    }
}
