package ru.galrivex.texterra.tools.nlp.spelling.pipelines.graph;

import java.io.Serializable;
import java.util.Collections;
import java.util.Set;

import ru.galrivex.texterra.core.nlp.annotators.IAnnotator;
import ru.galrivex.texterra.core.nlp.annotators.spelling.DigitWordDetector;
import ru.galrivex.texterra.core.nlp.annotators.spelling.MisspellingDetector;
import ru.galrivex.texterra.core.nlp.datamodel.IToken;
import ru.galrivex.texterra.core.nlp.datamodel.IValuedAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.Language;
import ru.galrivex.texterra.core.nlp.datamodel.spelling.Misspelling;
import ru.galrivex.texterra.tools.nlp.datamodel.NLPDocumentOptions;
import ru.galrivex.texterra.tools.nlp.pipelines.graph.IPipelineNodeProvider;
import ru.galrivex.texterra.tools.nlp.pipelines.graph.PipelineNode;
import ru.galrivex.texterra.tools.nlp.pipelines.graph.PipelineNodeDependencies;
import ru.galrivex.texterra.tools.nlp.pipelines.graph.UnionPipelineNodeProvider;

/**
 * {@link PersistentMisspellingDetectorProvider} is pipeline node provider for finding misspelled
 * tokens: words absent from the vocabulary of the document language ({@link MisspellingDetector})
 * and words with digits in place of letters ({@link DigitWordDetector}).
 */
public final class PersistentMisspellingDetectorProvider implements
        IPipelineNodeProvider<Misspelling, IAnnotator<Misspelling>>, Serializable {

    private static final long serialVersionUID = -3404719880916207443L;

    /**
     * Built with the provider, which reads the model names from the configuration at that moment.
     * equals and hashCode ignore it.
     */
    private final SpellingModelsIO models = new SpellingModelsIO();

    /**
     * Creates pipeline node marking the misspelled tokens of the document.
     * @param options
     *          Options of the input NLP document.
     * @see IPipelineNodeProvider#get(NLPDocumentOptions)
     */
    @Override
    public PipelineNode<Misspelling, IAnnotator<Misspelling>> get(NLPDocumentOptions options) {
        // This one dependency object is shared by both nodes. Both detectors read the document's
        // tokens.
        PipelineNodeDependencies tokens = new PipelineNodeDependencies().withSoftImplicitDependencies(IToken.class);
        // The union node yields the misspellings of both detectors together. A new vocabulary set
        // is built on each call, for the language in the options.
        return UnionPipelineNodeProvider.<Misspelling>forNodes(Misspelling.class,
                new PipelineNode<>(tokens, new MisspellingDetector(models.loadVocabulary(options))),
                new PipelineNode<>(tokens, new DigitWordDetector())
        ).get(options);
    }

    /**
     * Returns required options of misspelling pipeline node: the {@link Language}, which selects
     * the vocabulary.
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
        // Compares the exact class, not instanceof, so an instance of any other provider class is
        // never equal.
        if ((obj == null) || (obj.getClass() != getClass()))
            return false;
        return true;
    }

}
