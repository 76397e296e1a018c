package ru.galrivex.texterra.tools.nlp.base.pipelines.graph.url;

import java.io.Serializable;
import java.util.Collections;
import java.util.Set;

import ru.galrivex.texterra.core.nlp.annotators.URLAnnotator;
import ru.galrivex.texterra.core.nlp.annotators.token.SpaceSeparatingTokenizer;
import ru.galrivex.texterra.core.nlp.datamodel.IValuedAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.URL;
import ru.galrivex.texterra.tools.nlp.datamodel.NLPDocumentOptions;
import ru.galrivex.texterra.tools.nlp.pipelines.graph.IPipelineNodeProvider;
import ru.galrivex.texterra.tools.nlp.pipelines.graph.PipelineNode;
import ru.galrivex.texterra.tools.nlp.pipelines.graph.PipelineNodeDependencies;

/**
 * {@link URLDetectorProvider} is pipeline node provider for URL detection
 * using {@link URLAnnotator} over whitespace separated tokens.
 *
 */
public final class URLDetectorProvider implements
        IPipelineNodeProvider<URL, URLAnnotator>, Serializable {

    /**
     * Fixed serial version keeps serialized providers compatible while the class shape is
     * unchanged.
     */
    private static final long serialVersionUID = 2102808156242225183L;

    /**
     * Holds no state; each get builds a new tokenizer and annotator, so nodes from different calls
     * share nothing.
     */
    public URLDetectorProvider() {
    }

    /**
     * Creates pipeline node for detecting URLs in document.
     * @param options
     *          Options of the input NLP document.
     * @see IPipelineNodeProvider#get(NLPDocumentOptions)
     */
    @Override
    public PipelineNode<URL, URLAnnotator> get(NLPDocumentOptions options) {
        // URLs are looked for among whitespace separated tokens given by a hard dependency: a soft
        // dependency on IToken would cycle, since the tweet tokenizer itself depends on URL.
        return new PipelineNode<URL, URLAnnotator>(
                new PipelineNodeDependencies()
                        .withHardDependencies(new PipelineNode<>(new SpaceSeparatingTokenizer())),
                new URLAnnotator()
        );
    }

    /**
     * Returns required options of URL detector pipeline node: none.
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
        // With no fields to compare, any other instance is equal, including a deserialized one.
        return true;
    }

}
