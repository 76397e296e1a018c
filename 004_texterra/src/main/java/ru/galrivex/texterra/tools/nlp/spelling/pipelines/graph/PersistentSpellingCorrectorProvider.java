package ru.galrivex.texterra.tools.nlp.spelling.pipelines.graph;

import java.io.Serializable;
import java.util.Collections;
import java.util.Set;

import ru.galrivex.texterra.core.nlp.annotators.spelling.SpellingCorrector;
import ru.galrivex.texterra.core.nlp.datamodel.IValuedAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.Language;
import ru.galrivex.texterra.core.nlp.datamodel.spelling.Misspelling;
import ru.galrivex.texterra.core.nlp.datamodel.spelling.SpellingCorrectionToken;
import ru.galrivex.texterra.core.nlp.datamodel.spelling.SpellingSuggestion;
import ru.galrivex.texterra.tools.nlp.datamodel.NLPDocumentOptions;
import ru.galrivex.texterra.tools.nlp.pipelines.graph.IPipelineNodeProvider;
import ru.galrivex.texterra.tools.nlp.pipelines.graph.PipelineNode;
import ru.galrivex.texterra.tools.nlp.pipelines.graph.PipelineNodeDependencies;

/**
 * {@link PersistentSpellingCorrectorProvider} is pipeline node provider for choosing one
 * correction of each misspelling among its suggestions, by the word frequencies of the vocabulary.
 * @see SpellingCorrector
 */
public final class PersistentSpellingCorrectorProvider implements
        IPipelineNodeProvider<SpellingCorrectionToken, SpellingCorrector>, Serializable {

    private static final long serialVersionUID = 1787254108447601270L;

    /**
     * Reads the model names from the configuration when the provider is constructed. equals and
     * hashCode ignore it.
     */
    private final SpellingModelsIO models = new SpellingModelsIO();

    /**
     * Creates pipeline node correcting the misspellings of the document.
     * @param options
     *          Options of the input NLP document.
     * @see IPipelineNodeProvider#get(NLPDocumentOptions)
     */
    @Override
    public PipelineNode<SpellingCorrectionToken, SpellingCorrector> get(NLPDocumentOptions options) {
        // Depends on both misspellings and suggestions: it picks one suggestion for each
        // misspelling by the frequency classes that loadFrequencies gives.
        return new PipelineNode<>(
                new PipelineNodeDependencies()
                        .withSoftImplicitDependencies(Misspelling.class, SpellingSuggestion.class),
                new SpellingCorrector(models.loadFrequencies(options))
        );
    }

    /**
     * Returns required options of spelling correction pipeline node: the {@link Language}, which
     * selects the vocabulary.
     * @see IPipelineNodeProvider#getRequiredOptions().
     */
    @Override
    public Set<Class<? extends IValuedAnnotation<?>>> getRequiredOptions() {
        return Collections.<Class<? extends IValuedAnnotation<?>>>singleton(Language.class);
    }

    /**
     * The hash comes from the class only, consistent with equals, which makes every instance of
     * this class equal.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + getClass().hashCode();
        return result;
    }

    /**
     * All instances of exactly this class are equal, as they hold no per-instance settings.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        // Compares the exact class, not instanceof, so an instance of another provider class is
        // never equal.
        if ((obj == null) || (obj.getClass() != getClass()))
            return false;
        return true;
    }

}
