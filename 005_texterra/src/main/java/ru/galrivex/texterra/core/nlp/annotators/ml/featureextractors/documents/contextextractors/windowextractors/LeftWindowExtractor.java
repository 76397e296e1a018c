/*
 * Returns up to a fixed number of elements just before a given index, nearest first.
 */
package ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.documents.contextextractors.windowextractors;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.Validate;

public final class LeftWindowExtractor<T> implements IWindowExtractor<T> {
    private static final long serialVersionUID = -8516282141772248942L;

    private final int windowSize;

    public LeftWindowExtractor(int windowSize) {
        // A window size of zero or less throws IllegalArgumentException.
        Validate.isTrue(windowSize > 0);
        this.windowSize = windowSize;
    }

    @Override
    public List<T> extract(List<T> objects, int index) {
        // With windowSize 3 and index 1, max(-2, 0) gives sublist [0, 1), which holds only one
        // element, while index 0 gives an empty list.
        List<T> result = new ArrayList<>(objects.subList(Math.max(index - windowSize, 0), index));
        // Nearest element first.
        Collections.reverse(result);
        return result;
    }
}
