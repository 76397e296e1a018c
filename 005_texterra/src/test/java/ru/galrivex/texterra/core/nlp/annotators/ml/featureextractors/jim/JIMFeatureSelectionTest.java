/*
 * Tests mining of co-occurring item sets by Jaccard threshold, and a feature selector whose extra
 * features let LibLinear logistic regression learn the equality of two booleans. The second test
 * builds twelve labelled instances, trains through the selecting trainer, and checks every input
 * pair on a serialized and deserialized predictor. It then calls the selector directly to inspect
 * the extractor it builds, on an input that lacks one feature.
 */
package ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.jim;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.SerializationUtils;
import org.junit.jupiter.api.Test;

import de.bwaldvogel.liblinear.SolverType;
import ru.galrivex.ml.classification.IConfidenceClassifier;
import ru.galrivex.ml.datamodel.Feature;
import ru.galrivex.ml.datamodel.ILabelledInstance;
import ru.galrivex.ml.datamodel.Instance;
import ru.galrivex.ml.datamodel.LabelledInstance;
import ru.galrivex.ml.datamodel.identification.IntInstanceId;
import ru.galrivex.ml.datamodel.value.BooleanValue;
import ru.galrivex.ml.datamodel.value.IValue;
import ru.galrivex.ml.datamodel.value.Type;
import ru.galrivex.ml.featureextractors.IFeatureExtractor;
import ru.galrivex.ml.liblinear.classification.LibLinearClassifierTrainer;

class JIMFeatureSelectionTest {

    /**
     * Both features are boolean, and every instance gives both of them a value.
     */
    private static final Feature F1 = new Feature("f1", Type.BOOLEAN);
    private static final Feature F2 = new Feature("f2", Type.BOOLEAN);

    private static Instance instance(boolean f1, boolean f2) {
        // Every instance gets id 0; the shown tests never read ids.
        return new Instance(new IntInstanceId(0), Map.of(F1, BooleanValue.of(f1), F2, BooleanValue.of(f2)));
    }

    @Test
    void minerKeepsItemSetsWhoseJaccardReachesTheThreshold() {
        // a and b always occur together (3 of 3), a and c once in 4: only {a, b} passes 0.5.
        Set<Set<String>> mined = new JaccardItemMiner(0.5)
                .mineFrequentItems(List.of(Set.of("a", "b"), Set.of("a", "b"), Set.of("a", "b", "c"), Set.of("c")))
                .stream().map(JaccardItemSet::getItems).collect(Collectors.toSet());
        // The result is collected into a set of item sets, so the miner's output order is not
        // checked.
        assertEquals(Set.of(Set.of("a", "b")), mined);
        // Items rarer than the minimum count are left out before mining.
        assertEquals(List.of(), new JaccardItemMiner(0.5, new FilteringThresholds().withMin(3))
                .mineFrequentItems(List.of(Set.of("a", "b"), Set.of("a", "b"), Set.of("c"))));
    }

    @Test
    void selectedConjunctionsLetALinearClassifierLearnEquality() {
        // The label is "f1 equals f2", which no linear model of f1 and f2 alone can separate.
        List<ILabelledInstance<Boolean>> data = new ArrayList<>();
        // Three copies of the four value pairs give 12 instances: 6 labelled true and 6 false.
        for (int i = 0; i < 3; i++) {
            for (boolean f1 : new boolean[] {true, false}) {
                for (boolean f2 : new boolean[] {true, false}) {
                    data.add(new LabelledInstance<>(instance(f1, f2), f1 == f2));
                }
            }
        }
        // The lambda returns 2.0 for any pair of arguments.
        JIMFeatureSelectorFactory<Boolean, FeatureValue> selector = new JIMFeatureSelectorFactory<>(0.5,
                new FilteringThresholds(), (one, another) -> 2.0, new FeatureValueConverter(), new FeatureValueResolver(),
                new MergeAllStrategy());
        FeatureSelectingTrainer<Boolean> trainer = new FeatureSelectingTrainer<>(
                new LibLinearClassifierTrainer<>(SolverType.L2R_LR, 100, 0.001), selector);
        // The data is passed as a method reference, so each call produces a fresh stream over the
        // same list.
        trainer.train(data::stream);
        // getPredictor is read only after train. The round trip means the predictor and its
        // selected extractor must survive Java serialization.
        IConfidenceClassifier<Boolean> classifier = SerializationUtils.roundtrip(trainer.getPredictor());

        for (boolean f1 : new boolean[] {true, false}) {
            for (boolean f2 : new boolean[] {true, false}) {
                // The message names the failing pair, for example "true false".
                assertEquals(f1 == f2, classifier.predict(instance(f1, f2)).getLabel(), f1 + " " + f2);
            }
        }

        // Each of the four value pairs becomes a conjunction; one that lacks a feature of the input
        // must not read as a match.
        IFeatureExtractor<Map<Feature, IValue>> selected = selector.apply(data::stream);
        // Only f1 is given, and f2 is absent from the input map.
        Map<Feature, IValue> partial = selected.extract(Map.of(F1, BooleanValue.TRUE));
        assertEquals(BooleanValue.TRUE, partial.get(new Feature("0\tf1", Type.BOOLEAN)));
        // The input has one feature, yet five entries are expected, so four come from the selector
        // besides the prefixed original.
        assertEquals(5, partial.size());
        // Names made of an index from 1 to 4 and a bare tab must not appear.
        for (int i = 1; i <= 4; i++) {
            assertEquals(null, partial.get(new Feature(i + "\t", Type.BOOLEAN)));
        }
    }
}
