/*
 * Checks feature selectors on three instances whose features a, b, c and d are non-zero in three,
 * two, one and no instances. A weigher counting non-zero values drives the top-k and threshold
 * filters, compared with a non-almost-zero selector and an intersection; a last test trains linear
 * regression through a selector that keeps only a.
 */
package ru.galrivex.ml.featureselectors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static ru.galrivex.ml.Data.inst;
import static ru.galrivex.ml.Data.lab;
import static ru.galrivex.ml.Data.set;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

import ru.galrivex.ml.datamodel.Feature;
import ru.galrivex.ml.datamodel.ListLabelledDataset;
import ru.galrivex.ml.datamodel.value.cast.IValueToDouble;
import ru.galrivex.ml.featureselectors.filters.ThresholdFeatureFilter;
import ru.galrivex.ml.featureselectors.filters.TopWeighedFeatureFilter;
import ru.galrivex.ml.regression.linear.LinearRegressorTrainer;

class FeatureSelectionTest {

    static final Feature A = new Feature("a"), B = new Feature("b"), C = new Feature("c"), D = new Feature("d");

    /** "a" is non-zero three times, "b" twice, "c" once, "d" never. */
    static ListLabelledDataset<Double> data() {
        // c holds booleans and b integers, so valueToDouble converts both; false counts as zero.
        return set(lab(2.0, "a", 1.0, "b", 0, "c", false, "d", 0.0), lab(4.0, "a", 2.0, "b", 5, "c", true, "d", 0.0),
                lab(6.0, "a", 3.0, "b", 1, "c", false, "d", 0.0));
    }

    /** Weighs each feature by the number of instances where it is non-zero. */
    static final IFeatureWeighter<Double> NON_ZERO_COUNT = dataset -> {
        Map<Feature, Double> weights = new HashMap<>();
        // merge sums per feature, so d still gets weight 0.0 rather than being absent.
        dataset.stream().forEach(instance -> instance.getFeaturesValues().forEach((feature, value) ->
                weights.merge(feature, IValueToDouble.valueToDouble(value) != 0 ? 1.0 : 0.0, Double::sum)));
        return weights;
    };

    @Test
    void selectorsPickTheFeaturesTheirRulesKeep() {
        assertEquals(Set.of(A, B), new WeightingFeatureSelector<>(NON_ZERO_COUNT, new TopWeighedFeatureFilter(2)).select(data()));
        // Threshold 1.0 keeps c, whose count is exactly 1, so the filter keeps weights equal to
        // it.
        assertEquals(Set.of(A, B, C), new WeightingFeatureSelector<>(NON_ZERO_COUNT, new ThresholdFeatureFilter(1.0)).select(data()));
        assertEquals(Set.of(A, B), new NonAlmostZeroFeatureSelector<Double>(2).select(data()));
        assertEquals(Set.of(B, C), new IntersectFeatureSelector<>(
                new WeightingFeatureSelector<>(NON_ZERO_COUNT, new ThresholdFeatureFilter(1.0)),
                dataset -> Set.of(B, C, D)).select(data()));
    }

    @Test
    void trainerLearnsOnTheSelectedFeaturesOnly() {
        LinearRegressorTrainer regression = new LinearRegressorTrainer();
        FeatureSelectingPredictorTrainer<Double> trainer =
                new FeatureSelectingPredictorTrainer<>(dataset -> Set.of(A), regression);
        trainer.train(data());
        assertEquals(Set.of(A), regression.getModel().getCoefficients().keySet());
        // With only a kept and every label exactly 2·a, the model predicts 2·5 = 10 and b = 100
        // has no effect.
        assertEquals(10.0, trainer.getPredictor().predict(inst("a", 5.0, "b", 100)).getLabel(), 1e-9);
    }
}
