/*
 * Joins the windows of several window extractors into one list, calling them in the order given,
 * for example a left and a right window together.
 */
package ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.documents.contextextractors.windowextractors;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class UnionWindowExtractor<T> implements IWindowExtractor<T> {
    private static final long serialVersionUID = 1844069249516932824L;

    private final List<? extends IWindowExtractor<T>> windowExtractors;

    @SafeVarargs
    public UnionWindowExtractor(IWindowExtractor<T>... windowExtractors) {
        this(Arrays.asList(windowExtractors));
    }

    public UnionWindowExtractor(List<? extends IWindowExtractor<T>> windowExtractors) {
        this.windowExtractors = windowExtractors;
    }

    @Override
    public List<T> extract(List<T> objects, int index) {
        List<T> result = new ArrayList<>();
        for (IWindowExtractor<T> windowExtractor : windowExtractors) {
            // Results are appended and not merged, so an element picked by two extractors appears
            // twice, and a left window keeps its nearest-first order.
            result.addAll(windowExtractor.extract(objects, index));
        }
        return result;
    }
}
