package ru.galrivex.texterra.core.nlp.datamodel.relations;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import ru.galrivex.texterra.core.nlp.datamodel.IAnnotation;

/**
 * An annotation binary relation builder that goes through the first set of
 * annotations and assigns annotations from the second set to those that are in
 * the relation with a particular annotation in the first set. Technically, this
 * interface provides an ability to find all possible pairs between annotations
 * in two sets of those that satisfy the relation and thus it helps to make a
 * left join in the relational algebra.
 */
public interface IAnnotationRelationCacheBuilder {

    /**
     * Builds a cache that groups target annotations to base ones, i.e all base
     * annotations are mapped into the target annotations which are in the
     * relation with the base annotation.
     * 
     * @param baseAnnotations A list of annotations which should form the list
     *        of keys in the cache.
     * @param targetAnnotations A list of annotations which should group to base
     *        ones.
     * @return A view that maps base annotations to target ones.
     */
    Map<IAnnotation, Collection<? extends IAnnotation>> buildCache(
            List<? extends IAnnotation> baseAnnotations, List<? extends IAnnotation> targetAnnotations);

    /**
     * Returns the annotation relation used to make annotation pairs in the
     * relation with each other.
     * 
     * @return The annotation relation.
     */
    IAnnotationRelation getRelation();

}
