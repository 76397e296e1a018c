package ru.galrivex.texterra.core.nlp.datamodel.relations;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.galrivex.texterra.core.nlp.datamodel.IAnnotation;

/**
 * An AnnotationRelationCacheBuilder which groups an each of base annotations to
 * those ones in the list of target annotations which are related with the base
 * annotation.
 * 
 * <p>
 * The builder makes linear scan of the target annotations list to select
 * related annotations for each of the base annotations.
 */
public final class AnnotationRelationCacheBuilder implements IAnnotationRelationCacheBuilder {

    /** An annotation relation used to group base annotations to target ones. */
    private final IAnnotationRelation relation;

    /**
     * Creates a builder which groups the base annotations to target ones with
     * the specified relation.
     * 
     * @param relation An annotation relation.
     */
    public AnnotationRelationCacheBuilder(IAnnotationRelation relation) {
        this.relation = relation;
    }

    @Override
    public Map<IAnnotation, Collection<? extends IAnnotation>> buildCache(
            List<? extends IAnnotation> baseAnnotations,
            List<? extends IAnnotation> targetAnnotations) {
        // Every base annotation becomes a key, even with an empty list; equal base annotations
        // share one key and the later one's list wins.
        Map<IAnnotation, Collection<? extends IAnnotation>> cache = new HashMap<>();
        for (IAnnotation baseAnnotation : baseAnnotations) {
            // A fresh list per base annotation, in target order; cost is base size times target
            // size relation calls.
            Collection<IAnnotation> inRelationAnnotations = new ArrayList<>();
            for (IAnnotation targetAnnotation : targetAnnotations) {
                // Works with any relation and needs no sort order, unlike the specialised
                // builders.
                if (relation.areInRelation(baseAnnotation, targetAnnotation)) {
                    inRelationAnnotations.add(targetAnnotation);
                }
            }
            cache.put(baseAnnotation, inRelationAnnotations);
        }
        return cache;
    }

    @Override
    public IAnnotationRelation getRelation() {
        return relation;
    }

}
