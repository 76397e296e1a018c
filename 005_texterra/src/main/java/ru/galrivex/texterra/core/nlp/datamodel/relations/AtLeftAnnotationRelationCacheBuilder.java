package ru.galrivex.texterra.core.nlp.datamodel.relations;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.galrivex.texterra.core.nlp.datamodel.IAnnotation;

/**
 * An AnnotationRelationCacheBuilder that groups an each of base annotations to
 * annotations in a list of target annotations which are at the left of the base
 * annotation.
 * 
 * <p>
 * The builder traverses the base annotations keeping a single pointer into the
 * target annotations list, which only moves forward, and maps each base
 * annotation to the prefix of target annotations found to the left of it.
 */
public class AtLeftAnnotationRelationCacheBuilder implements IAnnotationRelationCacheBuilder {

    /** An annotation relation used to build the cache. */
    private static final IAnnotationRelation relation = AnnotationRelations.atLeft();

    @Override
    public Map<IAnnotation, Collection<? extends IAnnotation>> buildCache(
            List<? extends IAnnotation> baseAnnotations,
            List<? extends IAnnotation> targetAnnotations) {
        Map<IAnnotation, Collection<? extends IAnnotation>> result = new HashMap<>();

        // Never reset, so bases must be sorted so their left prefix only grows, and targets sorted
        // so those at left form a prefix.
        int upToIndex = 0;

        for (IAnnotation baseAnnotation : baseAnnotations) {
            // Stops at the first target not at left; any later target at left is left out of every
            // entry.
            while (upToIndex < targetAnnotations.size()
                    && relation.areInRelation(baseAnnotation, targetAnnotations.get(upToIndex))) {
                ++upToIndex;
            }
            // A subList view of the caller's list, shared in part by all entries; changing the
            // target list's size afterwards invalidates these views.
            result.put(baseAnnotation, targetAnnotations.subList(0, upToIndex));
        }

        return result;
    }

    @Override
    public IAnnotationRelation getRelation() {
        return relation;
    }

}
