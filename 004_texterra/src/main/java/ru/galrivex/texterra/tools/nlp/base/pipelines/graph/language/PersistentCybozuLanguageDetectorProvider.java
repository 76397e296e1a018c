package ru.galrivex.texterra.tools.nlp.base.pipelines.graph.language;

import java.io.Serializable;
import java.util.Collections;
import java.util.Set;

import ru.galrivex.texterra.core.nlp.datamodel.IValuedAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.Language;
import ru.galrivex.texterra.tools.nlp.base.annotators.language.CybozuLanguageDetector;
import ru.galrivex.texterra.tools.nlp.datamodel.NLPDocumentOptions;
import ru.galrivex.texterra.tools.nlp.pipelines.graph.IPipelineNodeProvider;
import ru.galrivex.texterra.tools.nlp.pipelines.graph.PipelineNode;

/**
 * {@link PersistentCybozuLanguageDetectorProvider} is pipeline node provider
 * for language detection using Cybozu language detector. The language
 * profiles are read by the detector itself from the classpath resource named by
 * its {@code profilesPath} configuration property.
 *
 */
public final class PersistentCybozuLanguageDetectorProvider implements
        IPipelineNodeProvider<Language, CybozuLanguageDetector>, Serializable {

    /**
     * Fixed serial version keeps serialized providers compatible while the class shape is
     * unchanged.
     */
    private static final long serialVersionUID = 5517108920526083947L;

    /**
     * Holds no state, so every instance builds an equivalent node around the one detector from
     * getInstance.
     */
    public PersistentCybozuLanguageDetectorProvider() {
    }

    /**
     * Creates pipeline node for detecting language of document using Cybozu
     * language detector.
     * @param options
     *          Options of the input NLP document.
     * @see IPipelineNodeProvider#get(NLPDocumentOptions)
     */
    @Override
    public PipelineNode<Language, CybozuLanguageDetector> get(NLPDocumentOptions options) {
        // The detector reads only the raw text, so no dependencies are declared; its profiles are
        // loaded once per process, so the shared instance is used.
        return new PipelineNode<Language, CybozuLanguageDetector>(
                CybozuLanguageDetector.getInstance()
        );
    }

    /**
     * Returns required options of language detector pipeline node: none, since
     * the language is what this node computes.
     * @see IPipelineNodeProvider#getRequiredOptions().
     */
    @Override
    public Set<Class<? extends IValuedAnnotation<?>>> getRequiredOptions() {
        // The immutable empty set means this node needs no document options, and callers must not
        // add to it.
        return Collections.emptySet();
    }

    /**
     * Hash depends only on the class, matching equals.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // With result 1 this is 31 + the class hash, so every instance hashes alike, as equals
        // requires.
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
        // Classes are compared exactly, and null is rejected first so getClass is never called on
        // it.
        if ((obj == null) || (obj.getClass() != getClass()))
            return false;
        // There are no fields to compare, so any other instance is equal, including one read back
        // from serialization.
        return true;
    }

}
