package ru.galrivex.texterra.tools.nlp.base.pipelines.graph.tweet;

import java.io.Serializable;
import java.util.Collections;
import java.util.Set;

import ru.galrivex.texterra.core.nlp.annotators.ConstantTweetDetector;
import ru.galrivex.texterra.core.nlp.datamodel.IValuedAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.IsTweet;
import ru.galrivex.texterra.tools.nlp.datamodel.NLPDocumentOptions;
import ru.galrivex.texterra.tools.nlp.pipelines.graph.IPipelineNodeProvider;
import ru.galrivex.texterra.tools.nlp.pipelines.graph.PipelineNode;

/**
 * {@link NonTweetDetectorProvider} is pipeline node provider which marks
 * every document as not a tweet.
 * @see ConstantTweetDetector
 */
public final class NonTweetDetectorProvider implements
        IPipelineNodeProvider<IsTweet, ConstantTweetDetector>, Serializable {

    /**
     * Fixed serial version keeps serialized providers compatible while the class shape is
     * unchanged.
     */
    private static final long serialVersionUID = -6588052236370761533L;

    /**
     * Holds no state; every node it builds gives the constant false, whatever the text.
     */
    public NonTweetDetectorProvider() {
    }

    /**
     * Creates pipeline node which annotates document as not a tweet.
     * @param options
     *          Options of the input NLP document.
     * @see IPipelineNodeProvider#get(NLPDocumentOptions)
     */
    @Override
    public PipelineNode<IsTweet, ConstantTweetDetector> get(NLPDocumentOptions options) {
        // The flag ignores the text, so the node has no dependencies; a tweet must be declared by
        // the IsTweet option of the document.
        return new PipelineNode<IsTweet, ConstantTweetDetector>(
                new ConstantTweetDetector(false)
        );
    }

    /**
     * Returns required options of tweet detector pipeline node: none.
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
