package ru.galrivex.texterra.tools.nlp.base.pipelines.graph.paragraph;

import java.io.Serializable;
import java.util.Collections;
import java.util.Set;

import ru.galrivex.texterra.core.nlp.annotators.NaiveParagraphDetector;
import ru.galrivex.texterra.core.nlp.datamodel.IValuedAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.Paragraph;
import ru.galrivex.texterra.tools.nlp.datamodel.NLPDocumentOptions;
import ru.galrivex.texterra.tools.nlp.pipelines.graph.IPipelineNodeProvider;
import ru.galrivex.texterra.tools.nlp.pipelines.graph.PipelineNode;

/**
 * {@link NaiveParagraphDetectorProvider} is pipeline node provider
 * for splitting document into paragraphs at line breaks using
 * {@link NaiveParagraphDetector}.
 *
 */
public final class NaiveParagraphDetectorProvider implements
        IPipelineNodeProvider<Paragraph, NaiveParagraphDetector>, Serializable {

    /**
     * Fixed serial version keeps serialized providers compatible while the class shape is
     * unchanged.
     */
    private static final long serialVersionUID = 7344896083945461773L;

    /**
     * Holds no state, and each get builds a new detector, so nodes from different calls never
     * share one.
     */
    public NaiveParagraphDetectorProvider() {
    }

    /**
     * Creates pipeline node for splitting document into paragraphs at line breaks.
     * @param options
     *          Options of the input NLP document.
     * @see IPipelineNodeProvider#get(NLPDocumentOptions)
     */
    @Override
    public PipelineNode<Paragraph, NaiveParagraphDetector> get(NLPDocumentOptions options) {
        // Paragraphs are found by line feeds in the raw text, so no dependencies are declared.
        return new PipelineNode<Paragraph, NaiveParagraphDetector>(
                new NaiveParagraphDetector()
        );
    }

    /**
     * Returns required options of naive paragraph detector pipeline node: none.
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
