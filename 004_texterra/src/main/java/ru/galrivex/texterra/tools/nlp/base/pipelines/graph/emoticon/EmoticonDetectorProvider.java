package ru.galrivex.texterra.tools.nlp.base.pipelines.graph.emoticon;

import java.io.Serializable;
import java.util.Collections;
import java.util.Set;

import ru.galrivex.texterra.core.nlp.annotators.EmoticonAnnotator;
import ru.galrivex.texterra.core.nlp.datamodel.Emoticon;
import ru.galrivex.texterra.core.nlp.datamodel.IToken;
import ru.galrivex.texterra.core.nlp.datamodel.IValuedAnnotation;
import ru.galrivex.texterra.tools.nlp.datamodel.NLPDocumentOptions;
import ru.galrivex.texterra.tools.nlp.pipelines.graph.IPipelineNodeProvider;
import ru.galrivex.texterra.tools.nlp.pipelines.graph.PipelineNode;
import ru.galrivex.texterra.tools.nlp.pipelines.graph.PipelineNodeDependencies;

/**
 * {@link EmoticonDetectorProvider} is pipeline node provider
 * for emoticon detection using {@link EmoticonAnnotator}.
 *
 */
public final class EmoticonDetectorProvider implements
        IPipelineNodeProvider<Emoticon, EmoticonAnnotator>, Serializable {

    /**
     * Fixed serial version keeps serialized providers compatible while the class shape is
     * unchanged.
     */
    private static final long serialVersionUID = -1197779334186277897L;

    /**
     * The provider has no fields, so every instance builds the same node.
     */
    public EmoticonDetectorProvider() {
    }

    /**
     * Creates pipeline node for detecting emoticons in document.
     * @param options
     *          Options of the input NLP document.
     * @see IPipelineNodeProvider#get(NLPDocumentOptions)
     */
    @Override
    public PipelineNode<Emoticon, EmoticonAnnotator> get(NLPDocumentOptions options) {
        // The annotator matches whole tokens, so the node runs after tokens are annotated.
        return new PipelineNode<Emoticon, EmoticonAnnotator>(
                new PipelineNodeDependencies()
                        .withSoftImplicitDependencies(IToken.class),
                new EmoticonAnnotator()
        );
    }

    /**
     * Returns required options of emoticon detector pipeline node: none.
     * @see IPipelineNodeProvider#getRequiredOptions().
     */
    @Override
    public Set<Class<? extends IValuedAnnotation<?>>> getRequiredOptions() {
        // No document option is needed; get ignores its options.
        return Collections.emptySet();
    }

    /**
     * Hash depends only on the class, matching equals.
     */
    @Override
    public int hashCode() {
        // Equals 31 plus the class's identity hash, which differs between runs, so this value must
        // not be stored.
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
        // Compares the exact class, so only instances of this class are equal.
        if ((obj == null) || (obj.getClass() != getClass()))
            return false;
        return true;
    }

}
