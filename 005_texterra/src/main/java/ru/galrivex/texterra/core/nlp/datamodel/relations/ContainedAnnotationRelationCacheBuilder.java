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
 * annotations to those in the target annotation list which contain the base
 * annotation.
 * 
 * <p>
 * For every base annotation the builder finds by binary search the last target
 * annotation that does not start after the base annotation and then linearly
 * checks all target annotations up to it whether they contain the base one.
 * The target annotations are expected to be sorted by their start positions.
 */
public class ContainedAnnotationRelationCacheBuilder implements IAnnotationRelationCacheBuilder {

    // ------------------------------
    // Static fields.
    // ------------------------------

    /**
     * An annotation relation between base and target annotations in order to
     * make the cache.
     */
    private static final ContainedAnnotationRelation relation = new ContainedAnnotationRelation();

    /** A comparator of annotations by their start positions. */
    private static final Comparator<IAnnotation> byStartAnnotationsComparator = new ByStartAnnotationsComparator();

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
     * Retrieves a list of annotations in the specified list which contain the
     * base annotation.
     * 
     * @param baseAnnotation The base annotation.
     * @param annotations The annotation list where look for containing
     *        annotations.
     * @return List of annotations from the specified one that contain the base
     *         annotation.
     */
    private List<IAnnotation> getInRelationAnnotations(IAnnotation baseAnnotation,
            List<? extends IAnnotation> annotations) {
        List<IAnnotation> result = new ArrayList<>();

        // Targets must be sorted by start for the binary search to be valid.
        int position = getMaxPosition(annotations, baseAnnotation);
        // With no exact start match, binarySearch returns minus insertion point minus one, so
        // minus position minus two is insertion point minus one: for -3, insertion point 2 and
        // last index 1. A result of -1 stays -1 and the loop is skipped.
        if (position < 0) {
            // index of the last annotation starting before the base one
            position = -position - 2;
        }

        // Every target starting at or before the base is checked, so the cost grows with the
        // base's position in the list.
        for (int i = 0; i <= position; i++) {
            IAnnotation another = annotations.get(i);

            if (relation.areInRelation(baseAnnotation, another)) {
                result.add(another);
            }
        }

        return result;
    }

    /**
     * Returns the index of the last annotation in the list that starts at the
     * same position as the specified annotation, found by binary search.
     * 
     * @param annotations The annotation list to search for a bound.
     * @param annotation The annotation to find maximum position.
     * @return The index of the last annotation with the same start position or
     *         the negative binary search result if there is no such annotation
     *         in the list.
     */
    private int getMaxPosition(List<? extends IAnnotation> annotations, IAnnotation annotation) {
        // The binary search may land on any of several equal starts, so the scan below moves to
        // the last one.
        int position = Collections.binarySearch(annotations, annotation, byStartAnnotationsComparator);

        if (position < 0) {
            return position;
        }

        // The size minus one bound keeps position plus one in range.
        while (position < annotations.size() - 1
                && byStartAnnotationsComparator.compare(annotations.get(position + 1), annotation) == 0) {
            ++position;
        }
        return position;
    }

}
