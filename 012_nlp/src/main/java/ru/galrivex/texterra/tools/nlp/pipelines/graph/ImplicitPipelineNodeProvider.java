/*
 * Supplies a pipeline node for one annotation type that produces nothing of its own. The node
 * declares a soft implicit dependency on that same type, and its annotator just reads annotations
 * of that type back from the document. PipelineBuilder resolves the dependency by type, and
 * PipelineComputer adds the dependency's results to the document before this annotator runs, so
 * the node re-exposes whatever resolving the type produced. No options are needed, and the options
 * passed to get are ignored.
 */
package ru.galrivex.texterra.tools.nlp.pipelines.graph;

import java.io.Serializable;
import java.util.Collections;
import java.util.Objects;
import java.util.Set;

import ru.galrivex.texterra.core.nlp.annotators.IAnnotator;
import ru.galrivex.texterra.core.nlp.datamodel.IAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.IValuedAnnotation;
import ru.galrivex.texterra.tools.nlp.datamodel.NLPDocumentOptions;

public final class ImplicitPipelineNodeProvider<A extends IAnnotation> implements IPipelineNodeProvider<A, IAnnotator<A>>, Serializable {
    private static final long serialVersionUID = -6171293356538296876L;
    
    /**
     * The provider's only identity: hashCode and equals use just this, so providers for the same
     * type match as node-cache keys and in the builder's cycle check.
     */
    private final Class<A> annotationType;

    public ImplicitPipelineNodeProvider(Class<A> annotationType) {
        this.annotationType = Objects.requireNonNull(annotationType);
    }

    @Override
    public PipelineNode<A, IAnnotator<A>> get(NLPDocumentOptions options) {
        return new PipelineNode<>(new PipelineNodeDependencies().
                withSoftImplicitDependencies(annotationType),
                (doc) -> doc.getAnnotations(annotationType));
    }

    @Override
    public Set<Class<? extends IValuedAnnotation<?>>> getRequiredOptions() {
        return Collections.emptySet();
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + annotationType.hashCode();
        return result;
    }
    
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        @SuppressWarnings("unchecked")
        ImplicitPipelineNodeProvider<A> other = (ImplicitPipelineNodeProvider<A>) obj;
        return annotationType.equals(other.annotationType);
    }    

}
