package ru.galrivex.texterra.core.nlp.datamodel.relations;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import ru.galrivex.modis.utils.collections.AbstractChunkedIterator;
import ru.galrivex.texterra.core.nlp.datamodel.IAnnotation;
import ru.galrivex.texterra.core.nlp.utils.AnnotationUtils;

/**
 * An AnnotationRelationCacheBuilder which groups each of base annotations to
 * those ones in the list of target annotations which coincide with the base
 * annotation.
 * 
 * <p>
 * The builder uses chunked iterators built upon both lists of base and target
 * annotations and moves them in pair in such a way that chunks of annotations
 * coincide in terms of their span.
 * 
 * The builder assigns each base annotation to a chunk of target annotations.
 * All annotations of a chunk have the same start and end position. Thus, the
 * same chunk is shared as a value by all base annotations of the matching
 * chunk in the cache.
 */
public final class CoinsidesAnnotationRelationCacheBuilder implements IAnnotationRelationCacheBuilder {

    /** An annotation relation between base and target annotations. */
    private static final IAnnotationRelation relation = new CoinsidesAnnotationRelation();

    /** An iterator for groups of coincided annotations. */
    private static final class CoincidingAnnotationsIterator extends
            AbstractChunkedIterator<IAnnotation> {

        /**
         * Creates new iterator over the specified sequence of annotations.
         * 
         * @param iterator A sequence of annotations.
         */
        public CoincidingAnnotationsIterator(Iterator<? extends IAnnotation> iterator) {
            // A raw cast lets an iterator of a subtype feed an iterator typed on IAnnotation; it
            // is safe only because elements are only read.
            super((Iterator) iterator);
        }

        /*
         * (non-Javadoc)
         * 
         * @see
         * ru.galrivex.modis.utils.collections.AbstractChunkedIterator#areInTheSameChunk
         * (java.lang.Object, java.lang.Object)
         */
        @Override
        protected boolean areInTheSameChunk(IAnnotation first, IAnnotation second) {
            // A chunk is a run of consecutive annotations with equal spans; equal spans that are
            // not adjacent form separate chunks.
            return AnnotationUtils.coincides(first, second);
        }

    }

    @Override
    public Map<IAnnotation, Collection<? extends IAnnotation>> buildCache(
            List<? extends IAnnotation> baseTypeAnnotations,
            List<? extends IAnnotation> targetTypeAnnotations) {

        Iterator<List<IAnnotation>> baseIt = new CoincidingAnnotationsIterator(
                baseTypeAnnotations.iterator());
        Iterator<List<IAnnotation>> targetIt = new CoincidingAnnotationsIterator(
                targetTypeAnnotations.iterator());

        Map<IAnnotation, Collection<? extends IAnnotation>> cache = new HashMap<>();

        // Both lists must be sorted by start, since the merge below only moves forward.
        List<? extends IAnnotation> baseAnnotations = safeNext(baseIt);
        List<? extends IAnnotation> targetAnnotations = safeNext(targetIt);

        // When either list runs out, remaining base annotations get no key at all, unlike the
        // other builders, which map every base.
        while (baseAnnotations != null && targetAnnotations != null) {
            // The chunk with the smaller start cannot match anything later, so it alone is
            // advanced.
            if (baseAnnotations.get(0).getStart() < targetAnnotations.get(0).getStart()) {
                baseAnnotations = safeNext(baseIt);
            } else if (baseAnnotations.get(0).getStart() > targetAnnotations.get(0).getStart()) {
                targetAnnotations = safeNext(targetIt);
            } else {
                // Equal starts but different ends advance only the chunk with the smaller end, so
                // with starts 3 a base 3..5 then 3..7 and a target 3..7 still meet; this relies on
                // sorting by start then end.
                int baseEnd = baseAnnotations.get(0).getEnd();
                int targetEnd = targetAnnotations.get(0).getEnd();
                if (baseEnd == targetEnd) {
                    addToCache(cache, baseAnnotations, targetAnnotations);
                }
                if (baseEnd <= targetEnd) {
                    baseAnnotations = safeNext(baseIt);
                }
                if (targetEnd <= baseEnd) {
                    targetAnnotations = safeNext(targetIt);
                }
            }
        }

        return cache;
    }

    /**
     * Maps each annotation of the base chunk to the chunk of coinciding target
     * annotations in the cache.
     * 
     * @param cache The cache to add annotation pairs to.
     * @param baseAnnotations A chunk of base annotations to include to the
     *        cache.
     * @param targetAnnotations A chunk of target annotations to include to the
     *        cache.
     */
    private void addToCache(Map<IAnnotation, Collection<? extends IAnnotation>> cache,
            List<? extends IAnnotation> baseAnnotations, List<? extends IAnnotation> targetAnnotations) {

        for (IAnnotation baseAnnotation : baseAnnotations) {
            // Every base in the chunk maps to the same target list object.
            cache.put(baseAnnotation, targetAnnotations);
        }

    }

    /**
     * Retrieves the next value from the iterator or returns a null value if the
     * sequence is completely consumed.
     * 
     * @param it The iterator whose next value is required.
     * @return The next value from the specified iterator or a null reference if
     *         the sequence is completely consumed.
     */
    private <T> T safeNext(Iterator<T> it) {
        // A null return marks the end, so the chunk iterators must never yield null.
        if (it.hasNext()) {
            return it.next();
        } else {
            return null;
        }
    }

    @Override
    public IAnnotationRelation getRelation() {
        return relation;
    }

}
