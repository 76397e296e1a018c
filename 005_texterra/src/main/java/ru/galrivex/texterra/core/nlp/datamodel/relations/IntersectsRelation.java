package ru.galrivex.texterra.core.nlp.datamodel.relations;

import java.io.Serializable;

import ru.galrivex.texterra.core.nlp.datamodel.IAnnotation;

/** An annotation relation that evaluates to true if a pair of annotations 
 * intersect each other.
 */
public class IntersectsRelation implements IAnnotationRelation, Serializable {

    private static final long serialVersionUID = -8379263056526728245L;

    @Override
    public boolean areInRelation(IAnnotation first, IAnnotation second) {
        // Strict comparisons mean spans that only touch, such as 0..3 and 3..5, do not intersect.
        return second.getStart() < first.getEnd() && first.getStart() < second.getEnd();
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof IntersectsRelation;
    }

    @Override
    public int hashCode() {
        // Every instance is equal, so a constant hash matches equals.
        final int prime = 19;
        return prime;
    }

}
