/*
 * Keeps the features that carry a non-negligible value in enough instances of a dataset. Each
 * instance contributes the features whose value, converted to double, is not treated as zero.
 * Occurrences are counted per feature across the whole dataset, and the features reaching the
 * configured minimum count are returned. A feature that is zero in every instance never appears in
 * the result.
 */
package ru.galrivex.ml.featureselectors;

import java.util.Set;
import java.util.function.UnaryOperator;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import ru.galrivex.ml.datamodel.Feature;
import ru.galrivex.ml.datamodel.IInstance;
import ru.galrivex.ml.datamodel.ILabeledDataset;
import ru.galrivex.ml.datamodel.ILabelledInstance;
import ru.galrivex.ml.datamodel.value.cast.IValueToDouble;

public final class NonAlmostZeroFeatureSelector<LabelType> implements IFeatureSelector<LabelType> {
    private final int minFeatureValues;

    public NonAlmostZeroFeatureSelector(int minFeatureValues) {
        this.minFeatureValues = minFeatureValues;
    }

    @Override
    public Set<Feature> select(ILabeledDataset<LabelType> dataset) {
        // Try-with-resources closes the dataset's stream once counting ends. For example, with
        // minimum 2, a feature non-zero in 3 instances is kept and one non-zero in only 1 instance
        // is dropped. A minimum of 1 or less keeps every feature that is non-zero at least once.
        try (Stream<ILabelledInstance<LabelType>> stream = dataset.stream()) {
            return stream.flatMap(instance -> extractNonAlmostZeroFeatures(instance))
                .collect(Collectors.groupingBy(UnaryOperator.identity(), Collectors.counting())).entrySet().stream()
                .filter(entry -> entry.getValue() >= minFeatureValues)
                .map(entry -> entry.getKey())
                .collect(Collectors.toSet());
        }
    }

    // values whose magnitude is below 1e-323 count as zero
    private Stream<Feature> extractNonAlmostZeroFeatures(IInstance instance) {
        // Each feature is a map key, so it is counted at most once per instance.
        return instance.getFeaturesValues().entrySet().stream()
            .filter(entry -> Math.abs(IValueToDouble.valueToDouble(entry.getValue())) >= 1e-323)
            .map(entry -> entry.getKey());
    }
}
