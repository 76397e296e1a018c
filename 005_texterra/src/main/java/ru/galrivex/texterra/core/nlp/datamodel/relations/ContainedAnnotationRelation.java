package ru.galrivex.texterra.core.nlp.datamodel.relations;

import java.io.Serializable;

import ru.galrivex.texterra.core.nlp.datamodel.IAnnotation;
import ru.galrivex.texterra.core.nlp.utils.AnnotationUtils;

/** An annotation relation that evaluates to true if the first annotation 
 * is contained by the second one.
 */
public final class ContainedAnnotationRelation implements IAnnotationRelation, Serializable {

    private static final long serialVersionUID = 840428903924281499L;

    @Override
    public boolean areInRelation(IAnnotation first, IAnnotation second) {
        // Arguments are swapped: this is true when the second annotation contains the first.
        return AnnotationUtils.contains(second, first);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ContainedAnnotationRelation;
    }

    @Override
    public int hashCode() {
        // Every instance is equal, so a constant hash matches equals.
        final int prime = 17;
        return prime;
    }

}
