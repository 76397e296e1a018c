/*
 * Graph node that PipelineBuilder uses for annotation types the document already carries, so no
 * annotator has to run for them. It has an identity pretreatment pipeline, no dependencies, and a
 * stub annotator that returns the annotations of the type already on the document.
 */
package ru.galrivex.texterra.tools.nlp.pipelines.graph;

import java.util.Collection;
import java.util.Collections;

import ru.galrivex.texterra.core.nlp.annotators.IAnnotator;
import ru.galrivex.texterra.core.nlp.annotators.ISerializableAnnotator;
import ru.galrivex.texterra.core.nlp.datamodel.IAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.pipelines.IPipeline;

class KnownAnnotationsGraphPipelineNode<A extends IAnnotation> extends GraphPipelineNode<A, IAnnotator<A>> {
    
    /**
     * Returns the existing annotations of its type unchanged. Equality is by annotation type, with
     * null handled, so stubs for the same type compare equal.
     */
    private static class StubAnnotator<A extends IAnnotation> implements ISerializableAnnotator<A> {
        private static final long serialVersionUID = 5964730831345741252L;
        
        private final Class<A> annotationType;

        public StubAnnotator(Class<A> annotationType) {
            this.annotationType = annotationType;
        }

        @Override
        public Collection<A> annotate(INLPDocument doc) {
            return doc.getAnnotations(annotationType);
        }

        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + ((annotationType == null) ? 0 : annotationType.hashCode());
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            if (!(obj instanceof StubAnnotator))
                return false;
            StubAnnotator other = (StubAnnotator) obj;
            if (annotationType == null) {
                if (other.annotationType != null)
                    return false;
            } else if (!annotationType.equals(other.annotationType))
                return false;
            return true;
        }
    }
    
    protected KnownAnnotationsGraphPipelineNode(Class<A> annotationType) {
        // Identity pretreatment: the document passes through as is, so the stub reads exactly the
        // annotations the document was given.
        super(new IPipeline() {
            @Override
            public INLPDocument traverse(INLPDocument doc) {
                return doc;
            }
        }, Collections.emptySet(), new StubAnnotator(annotationType));
    }

}
