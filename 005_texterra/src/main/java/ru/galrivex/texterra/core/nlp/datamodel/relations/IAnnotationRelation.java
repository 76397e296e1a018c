package ru.galrivex.texterra.core.nlp.datamodel.relations;

import ru.galrivex.texterra.core.nlp.datamodel.IAnnotation;

/**
 * An annotation relation which is used to join annotations from two different
 * lists in a pair-wise way.
 */
public interface IAnnotationRelation {

    /**
     * Checks whether two annotations are in the relation. If an annotation
     * relation is between two annotation sets it may be appropriate to call
     * this method in a consistent manner, i.e. pass the first annotation from
     * the first set, and the second one from the second set.
     * 
     * @param first The first annotation.
     * @param second The second annotation.
     * @return True if the specified annotations are in the relation, false
     *         otherwise.
     */
    boolean areInRelation(IAnnotation first, IAnnotation second);

}
