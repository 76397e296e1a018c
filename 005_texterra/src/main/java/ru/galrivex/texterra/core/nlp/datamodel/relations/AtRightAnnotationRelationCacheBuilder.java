package ru.galrivex.texterra.core.nlp.datamodel.relations;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.galrivex.texterra.core.nlp.datamodel.IAnnotation;

/**
 * An AnnotationRelationCacheBuilder that groups an each of base annotations to
 * annotations in a list of target annotations which are at the right of the base
 * annotation.
 * 
 * <p>
 * The builder traverses the base annotations keeping a single pointer into the
 * target annotations list, which only moves forward, and maps each base
 * annotation to the suffix of target annotations starting from the first one
 * found to the right of it.
 */
public class AtRightAnnotationRelationCacheBuilder implements IAnnotationRelationCacheBuilder {

    /** An annotation relation used to build the cache. */
    private static final IAnnotationRelation relation = AnnotationRelations.atRight();

    @Override
    public Map<IAnnotation, Collection<? extends IAnnotation>> buildCache(
            List<? extends IAnnotation> baseAnnotations,
            List<? extends IAnnotation> targetAnnotations) {
        Map<IAnnotation, Collection<? extends IAnnotation>> result = new HashMap<>();

        // Never reset, so bases must be sorted so their right suffix only shrinks.
        int fromIndex = 0;

        for (IAnnotation baseAnnotation : baseAnnotations) {
            // Targets are skipped until the first one at right; each skipped one is dropped for
            // all later bases too.
            while (fromIndex < targetAnnotations.size()
                    && !relation.areInRelation(baseAnnotation, targetAnnotations.get(fromIndex))) {
                ++fromIndex;
            }
            // The suffix is a view of the caller's list, and all targets after fromIndex are taken
            // without checking them.
            result.put(baseAnnotation,
                    targetAnnotations.subList(fromIndex, targetAnnotations.size()));
        }

        return result;
    }

    @Override
    public IAnnotationRelation getRelation() {
        return relation;
    }

}
