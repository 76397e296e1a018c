package ru.galrivex.texterra.tools.nlp.base.pipelines.graph.sentence;

import java.io.Serializable;
import java.util.Collections;
import java.util.Set;

import ru.galrivex.texterra.core.nlp.annotators.sentence.WholeTextSentenceDetector;
import ru.galrivex.texterra.core.nlp.datamodel.IValuedAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.Sentence;
import ru.galrivex.texterra.tools.nlp.datamodel.NLPDocumentOptions;
import ru.galrivex.texterra.tools.nlp.pipelines.graph.IPipelineNodeProvider;
import ru.galrivex.texterra.tools.nlp.pipelines.graph.PipelineNode;

/**
 * {@link WholeTextSentenceDetectorProvider} is pipeline node provider
 * for treating the whole text of document as one sentence using
 * {@link WholeTextSentenceDetector}.
 *
 */
public final class WholeTextSentenceDetectorProvider implements
        IPipelineNodeProvider<Sentence, WholeTextSentenceDetector>, Serializable {

    /**
     * Fixed serial version keeps serialized providers compatible while the class shape is
     * unchanged.
     */
    private static final long serialVersionUID = 1835313853722145773L;

    /**
     * Holds no state, and each get builds a new detector, so nodes from different calls never
     * share one.
     */
    public WholeTextSentenceDetectorProvider() {
    }

    /**
     * Creates pipeline node for treating the whole text of document as one sentence.
     * @param options
     *          Options of the input NLP document.
     * @see IPipelineNodeProvider#get(NLPDocumentOptions)
     */
    @Override
    public PipelineNode<Sentence, WholeTextSentenceDetector> get(NLPDocumentOptions options) {
        // The whole text is one sentence, so no dependencies are declared.
        return new PipelineNode<Sentence, WholeTextSentenceDetector>(
                new WholeTextSentenceDetector()
        );
    }

    /**
     * Returns required options of whole text sentence detector pipeline node: none.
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
