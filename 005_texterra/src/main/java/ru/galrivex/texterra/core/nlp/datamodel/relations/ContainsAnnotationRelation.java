/*
 * Defines a stateless relation that holds when AnnotationUtils.contains(first, second) is true;
 * ContainedAnnotationRelation is its mirror, passing the arguments swapped.
 */
package ru.galrivex.texterra.core.nlp.datamodel.relations;

import java.io.Serializable;

import ru.galrivex.texterra.core.nlp.datamodel.IAnnotation;
import ru.galrivex.texterra.core.nlp.utils.AnnotationUtils;

/** An annotation relation that evaluates to true if the first annotation 
 * contains the second one.
 */
public final class ContainsAnnotationRelation implements IAnnotationRelation, Serializable {

    private static final long serialVersionUID = 7455064092465195845L;

    @Override
    public boolean areInRelation(IAnnotation first, IAnnotation second) {
        return AnnotationUtils.contains(first, second);
    }

    /**
     * With no state, any two instances of this class are equal and both hash to 31, so they are
     * interchangeable as map or set keys.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof ContainsAnnotationRelation;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        return prime;
    }

}
