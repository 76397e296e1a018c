/*
 * Walks several annotation types of a document in parallel, like a k-way merge. It keeps one
 * current annotation per type, takes every current annotation that ties for least under the
 * document's annotation comparator, emits that group as one MultiAnnotation, and then advances
 * only the iterators of the types in the group. Grouping is by comparator equality, not by
 * overlap, so the groups line up as expected only when each type's list comes in comparator order.
 */
package ru.galrivex.texterra.core.nlp.annotators;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.Validate;

import ru.galrivex.texterra.core.nlp.datamodel.IAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.MultiAnnotation;

/**
 * Multi annotator extracts Annotations of multiple types sequentially intersecting each with others.
 */
@Deprecated
public class MultiAnnotator implements ISerializableAnnotator<MultiAnnotation> {

    private static final long serialVersionUID = -4237123031835927904L;
    private final INLPDocument.AnnotationsComparator comparator = new INLPDocument.AnnotationsComparator();
    /**
     * Held as a set, so a type passed twice to the constructor collapses into one entry.
     */
    private final Set<Class<? extends IAnnotation>> annotationTypes;

    public MultiAnnotator(Collection<Class<? extends IAnnotation>> annotationTypes) {
        // A null or empty collection is rejected with an IllegalArgumentException.
        Validate.notEmpty(annotationTypes);
        this.annotationTypes = new HashSet<Class<? extends IAnnotation>>(annotationTypes);
    }

    @SafeVarargs
    public MultiAnnotator(Class<? extends IAnnotation>... annotationTypes) {
        this(Arrays.asList(annotationTypes));
    }

    @Override
    public Collection<MultiAnnotation> annotate(INLPDocument doc) {
        Map<Class<? extends IAnnotation>, Iterator<? extends IAnnotation>> iterators = getIterators(doc);
        Map<Class<? extends IAnnotation>, IAnnotation> annotations = new HashMap<>();
        // Primes the map with the first annotation of every type; a type with no annotations is
        // left out from the start.
        fetchAnnotations(annotations, iterators, annotationTypes);

        Collection<MultiAnnotation> result = new ArrayList<>();
        while (!annotations.isEmpty()) {
            Map<Class<? extends IAnnotation>, IAnnotation> value = extractLeastAnnotations(annotations);
            // Takes its position from whichever group member the HashMap iterator yields first;
            // all members compare equal under the comparator.
            result.add(new MultiAnnotation(value.values().iterator().next(), new MultiAnnotation.MultiValue(value)));
            // Advances only the types just emitted, removing any that are exhausted. For example,
            // with A=[a1,a2] and B=[b1] where a1 ties b1, the first group is {A:a1,B:b1}, B is
            // then dropped, the next group is {A:a2}, and the map empties.
            fetchAnnotations(annotations, iterators, value.keySet());
        }
        return result;
    }

    private Map<Class<? extends IAnnotation>, Iterator<? extends IAnnotation>> getIterators(INLPDocument doc) {
        Map<Class<? extends IAnnotation>, Iterator<? extends IAnnotation>> iterators = new HashMap<>();
        for (Class<? extends IAnnotation> annotationType : annotationTypes) {
            iterators.put(annotationType, doc.getAnnotations(annotationType).iterator());
        }
        return iterators;
    }

    private void fetchAnnotations(Map<Class<? extends IAnnotation>, IAnnotation> annotations, Map<Class<? extends IAnnotation>, Iterator<? extends IAnnotation>> iterators, Set<Class<? extends IAnnotation>> types) {
        for (Class<? extends IAnnotation> type : types) {
            Iterator<? extends IAnnotation> iterator = iterators.get(type);
            if (iterator.hasNext()) {
                annotations.put(type, iterator.next());
            } else {
                annotations.remove(type);
            }
        }
    }

    /**
     * Finds the minimum in one pass: a strictly smaller value clears the group and becomes the new
     * base, and an equal value joins the group.
     */
    private Map<Class<? extends IAnnotation>, IAnnotation> extractLeastAnnotations(Map<Class<? extends IAnnotation>, IAnnotation> annotations) {
        IAnnotation base = null;
        Map<Class<? extends IAnnotation>, IAnnotation> result = new HashMap<>();
        for (Map.Entry<Class<? extends IAnnotation>, IAnnotation> entry : annotations.entrySet()) {
            int cmp = safeCompare(entry.getValue(), base);
            if (cmp < 0) {
                base = entry.getValue();
                result.clear();
            }
            if (cmp <= 0) {
                result.put(entry.getKey(), entry.getValue());
            }
        }
        return result;
    }

    private int safeCompare(IAnnotation annotation, IAnnotation base) {
        // With no base yet, the first entry always counts as smaller and starts the group.
        if (base == null) {
            return -1;
        }
        return comparator.compare(annotation, base);
    }
}
