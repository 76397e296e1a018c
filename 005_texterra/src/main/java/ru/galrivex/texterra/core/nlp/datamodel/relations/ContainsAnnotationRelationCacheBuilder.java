package ru.galrivex.texterra.core.nlp.datamodel.relations;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.galrivex.texterra.core.nlp.datamodel.IAnnotation;

/**
 * An {@link IAnnotationRelationCacheBuilder} that groups an each of base
 * annotations to those in the target annotation list which are contained by the
 * base annotation.
 * 
 * <p>
 * For every base annotation the builder finds by binary search the first target
 * annotation that does not start before the base annotation and then linearly
 * checks the following target annotations whether they are contained by the
 * base one, stopping at the first target annotation that starts after the end
 * of the base annotation. The target annotations are expected to be sorted by
 * their start positions.
 */
public class ContainsAnnotationRelationCacheBuilder implements IAnnotationRelationCacheBuilder {

    // ------------------------------
    // Static fields.
    // ------------------------------

    /** A comparator of annotations by their start positions. */
    private static final Comparator<IAnnotation> byStartAnnotationsComparator = new ByStartAnnotationsComparator();

    /**
     * An annotation relation between base and target annotations in order to
     * make the cache.
     */
    private static final IAnnotationRelation relation = new ContainsAnnotationRelation();

    // ------------------------------
    // IAnnotationRelationCacheBuilder methods.
    // ------------------------------

    @Override
    public Map<IAnnotation, Collection<? extends IAnnotation>> buildCache(
            List<? extends IAnnotation> baseAnnotations,
            List<? extends IAnnotation> targetAnnotations) {
        Map<IAnnotation, Collection<? extends IAnnotation>> result = new HashMap<>();

        for (IAnnotation baseAnnotation : baseAnnotations) {
            result.put(baseAnnotation, getInRelationAnnotations(baseAnnotation, targetAnnotations));
        }

        return result;
    }

    @Override
    public IAnnotationRelation getRelation() {
        return relation;
    }

    // ------------------------------
    // Auxiliary methods.
    // ------------------------------

    /**
     * Retrieves a list of annotations in the specified list which are contained
     * in the base annotation.
     * 
     * @param baseAnnotation The base annotation.
     * @param targetAnnotations The target annotation list where look for
     *        contained annotations.
     * @return List of annotations from the specified one that are contained in
     *         the base annotation.
     */
    private List<IAnnotation> getInRelationAnnotations(IAnnotation baseAnnotation,
            List<? extends IAnnotation> targetAnnotations) {
        List<IAnnotation> result = new ArrayList<>();

        // Targets must be sorted by start for the binary search to be valid.
        int position = getMinPosition(targetAnnotations, baseAnnotation);
        // With no exact start match, minus position minus one is the insertion point: -3 gives
        // index 2, the first target starting after the base start.
        if (position < 0) {
            // insertion point of the base annotation
            position = -position - 1;
        }

        for (int i = position; i < targetAnnotations.size(); i++) {
            IAnnotation another = targetAnnotations.get(i);

            // Sorted starts mean no later target can lie inside; a target starting exactly at the
            // base end is still checked, for zero-length spans.
            if (another.getStart() > baseAnnotation.getEnd()) {
                break;
            }

            if (relation.areInRelation(baseAnnotation, another)) {
                result.add(another);
            }
        }

        return result;
    }

    /**
     * Returns the index of the first annotation in the list that starts at the
     * same position as the specified annotation, found by binary search.
     * 
     * @param annotations The annotation list to search for a bound.
     * @param annotation The annotation to find minimum position.
     * @return The index of the first annotation with the same start position or
     *         the negative binary search result if there is no such annotation
     *         in the list.
     */
    private int getMinPosition(List<? extends IAnnotation> annotations, IAnnotation annotation) {
        // The search may land on any of several equal starts, so the scan below moves back to the
        // first one.
        int position = Collections
                .binarySearch(annotations, annotation, byStartAnnotationsComparator);

        if (position < 0) {
            return position;
        }

        // The position above zero bound keeps position minus one in range.
        while (position > 0
                && byStartAnnotationsComparator.compare(annotations.get(position - 1), annotation) == 0) {
            --position;
        }

        return position;
    }

}
