/*
 * Returns up to a fixed number of elements just after a given index, in list order.
 */
package ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.documents.contextextractors.windowextractors;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.Validate;

public final class RightWindowExtractor<T> implements IWindowExtractor<T> {
    private static final long serialVersionUID = -1034876799049132034L;

    private final int windowSize;

    public RightWindowExtractor(int windowSize) {
        Validate.isTrue(windowSize > 0);
        this.windowSize = windowSize;
    }

    @Override
    public List<T> extract(List<T> objects, int index) {
        // With windowSize 2, index 4 and size 6, the range is [5, 6), which holds one element, and
        // the last index gives an empty list.
        return new ArrayList<>(objects.subList(index + 1, Math.min(index + 1 + windowSize, objects.size())));
    }
}
