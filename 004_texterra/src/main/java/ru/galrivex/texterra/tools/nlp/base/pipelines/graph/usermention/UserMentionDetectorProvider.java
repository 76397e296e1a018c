package ru.galrivex.texterra.tools.nlp.base.pipelines.graph.usermention;

import java.io.Serializable;
import java.util.Collections;
import java.util.Set;

import ru.galrivex.texterra.core.nlp.annotators.UserMentionAnnotator;
import ru.galrivex.texterra.core.nlp.datamodel.IToken;
import ru.galrivex.texterra.core.nlp.datamodel.IValuedAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.UserMention;
import ru.galrivex.texterra.tools.nlp.datamodel.NLPDocumentOptions;
import ru.galrivex.texterra.tools.nlp.pipelines.graph.IPipelineNodeProvider;
import ru.galrivex.texterra.tools.nlp.pipelines.graph.PipelineNode;
import ru.galrivex.texterra.tools.nlp.pipelines.graph.PipelineNodeDependencies;

/**
 * {@link UserMentionDetectorProvider} is pipeline node provider
 * for user mention detection using {@link UserMentionAnnotator}.
 *
 */
public final class UserMentionDetectorProvider implements
        IPipelineNodeProvider<UserMention, UserMentionAnnotator>, Serializable {

    /**
     * Fixed serial version keeps serialized providers compatible while the class shape is
     * unchanged.
     */
    private static final long serialVersionUID = 8954736668064403897L;

    /**
     * Holds no state; each get builds a new annotator, so nodes from different calls share
     * nothing.
     */
    public UserMentionDetectorProvider() {
    }

    /**
     * Creates pipeline node for detecting user mentions in document.
     * @param options
     *          Options of the input NLP document.
     * @see IPipelineNodeProvider#get(NLPDocumentOptions)
     */
    @Override
    public PipelineNode<UserMention, UserMentionAnnotator> get(NLPDocumentOptions options) {
        // The annotator matches whole tokens, so the node runs after tokens are annotated.
        return new PipelineNode<UserMention, UserMentionAnnotator>(
                new PipelineNodeDependencies()
                        .withSoftImplicitDependencies(IToken.class),
                new UserMentionAnnotator()
        );
    }

    /**
     * Returns required options of user mention detector pipeline node: none.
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
