/*
 * Exercises the prediction pipeline. Raw strings become instances through predicate feature
 * extractors, a liblinear logistic-regression trainer learns their labels, and the trained
 * pipeline maps new text straight to a labelled instance. A second test wraps trainers in
 * converters, one adding a bias term for classification and one projecting features before least
 * squares, and predicts through the converted predictor. A third checks that projectors keep only
 * the chosen features while ids, labels and dataset order carry over.
 */
package ru.galrivex.ml.pipelines;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static ru.galrivex.ml.Data.inst;
import static ru.galrivex.ml.Data.lab;
import static ru.galrivex.ml.Data.set;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

import de.bwaldvogel.liblinear.SolverType;
import ru.galrivex.ml.datamodel.Feature;
import ru.galrivex.ml.datamodel.IInstance;
import ru.galrivex.ml.datamodel.ILabelledInstance;
import ru.galrivex.ml.datamodel.InstanceFactory;
import ru.galrivex.ml.datamodel.identification.HashCodeInstanceIdGeneratingStrategy;
import ru.galrivex.ml.datamodel.value.DoubleValue;
import ru.galrivex.ml.datamodel.value.IntValue;
import ru.galrivex.ml.featureextractors.IFeatureExtractor;
import ru.galrivex.ml.featureextractors.PredicateFeatureExtractor;
import ru.galrivex.ml.liblinear.classification.LibLinearClassifierTrainer;
import ru.galrivex.ml.prediction.IPredictor;
import ru.galrivex.ml.prediction.converted.BiasInstanceConverter;
import ru.galrivex.ml.prediction.converted.ConvertedPredictorTrainer;
import ru.galrivex.ml.projectors.DatasetProjector;
import ru.galrivex.ml.projectors.InstanceProjector;
import ru.galrivex.ml.regression.linear.LinearRegressorTrainer;

class PipelineTest {

    @Test
    void pipelineTurnsRawTextIntoALabel() {
        // Two boolean features: whether the text ends with "!" and whether it contains "not";
        // every "sad" example below contains "not", while "!" occurs under both labels.
        List<IFeatureExtractor<String>> extractors = List.of(
                new PredicateFeatureExtractor<String>(s -> s.endsWith("!"), "exclaims"),
                new PredicateFeatureExtractor<String>(s -> s.contains("not"), "negates"));
        InstanceFactory<String> factory = new InstanceFactory<>(extractors, new HashCodeInstanceIdGeneratingStrategy<>());
        PredictionPipelineTrainer<String, String> trainer = new PredictionPipelineTrainer<>(factory,
                new LibLinearClassifierTrainer<String>(SolverType.L2R_LR, 10, 0.001));
        // The training data is a lambda that builds a new stream of source-label pairs on each
        // call.
        PredictionPipeline<String, String> pipeline = trainer.train(() -> Stream.of(
                new SourceLabelPair<>("great!", "happy"), new SourceLabelPair<>("so good!", "happy"),
                new SourceLabelPair<>("not good.", "sad"), new SourceLabelPair<>("not again!", "sad"),
                new SourceLabelPair<>("fine.", "happy"), new SourceLabelPair<>("not fine", "sad")));

        // "what a day!" exclaims but does not negate, like "great!" and "so good!", so it is
        // labelled happy.
        ILabelledInstance<String> result = pipeline.apply("what a day!");
        assertEquals("happy", result.getLabel());
        // The map holds two entries even though "negates" is false here, so each extractor
        // contributes a value whether or not its predicate holds.
        assertEquals(2, result.getFeaturesValues().size());
        // "not now" negates without "!", like "not fine", which was labelled sad.
        assertEquals("sad", pipeline.apply("not now").getLabel());
    }

    @Test
    void biasConverterLetsALineThroughTheOriginSeparate() {
        // On x alone, with no bias term, 1 and 2 cannot fall on the other side of 3 and 4.
        ConvertedPredictorTrainer<String> trainer = new ConvertedPredictorTrainer<>(new BiasInstanceConverter(1.0),
                new LibLinearClassifierTrainer<String>(SolverType.L2R_LR, 100, 0.0001));
        // The bias feature of 1.0 gives the logistic model an intercept, so its boundary can fall
        // between 2 and 3 rather than at x = 0.
        trainer.train(set(lab("low", "x", 1.0), lab("low", "x", 2.0), lab("high", "x", 3.0), lab("high", "x", 4.0)));
        IPredictor<String> predictor = trainer.getPredictor();
        // 1.2 lies among the low points and 3.8 among the high points.
        assertEquals("low", predictor.predict(inst("x", 1.2)).getLabel());
        assertEquals("high", predictor.predict(inst("x", 3.8)).getLabel());

        // least squares reads the converted dataset more than once: its size, features and rows
        ConvertedPredictorTrainer<Double> line = new ConvertedPredictorTrainer<>(
                new InstanceProjector(Set.of(new Feature("x"))), new LinearRegressorTrainer());
        // The labels are exactly 1 + 2x for x = 0, 1, 2; the projector drops "noise" before the
        // fit, so at x = 3 the prediction is 1 + 6 = 7 whatever the noise value.
        line.train(set(lab(1.0, "x", 0.0, "noise", 5.0), lab(3.0, "x", 1.0, "noise", -2.0), lab(5.0, "x", 2.0, "noise", 7.0)));
        assertEquals(7.0, line.getPredictor().predict(inst("x", 3.0, "noise", 1.0)).getLabel(), 1e-9);
    }

    @Test
    void projectorsKeepOnlyTheSelectedFeatures() {
        Feature x = new Feature("x");
        IInstance instance = inst("x", 1.0, "y", 2);
        // Projecting onto {x, z}: x is kept, y is dropped, and z, absent from the instance, adds
        // no entry, so the map has only x.
        IInstance projected = new InstanceProjector(Set.of(x, new Feature("z"))).convert(instance);
        assertEquals(Map.of(x, new DoubleValue(1.0)), projected.getFeaturesValues());
        // The projected instance keeps the source instance's id.
        assertEquals(instance.getId(), projected.getId());

        // The second instance has no y, so projecting onto {y} leaves it with an empty map, yet it
        // stays in the dataset with its label and position.
        List<ILabelledInstance<String>> dataset = new DatasetProjector(Set.of(new Feature("y")))
                .project(set(lab("a", "x", 1.0, "y", 2), lab("b", "x", 3.0))).stream().collect(Collectors.toList());
        assertEquals(List.of("a", "b"), dataset.stream().map(ILabelledInstance::getLabel).collect(Collectors.toList()));
        assertEquals(Map.of(new Feature("y"), new IntValue(2)), dataset.get(0).getFeaturesValues());
        assertEquals(Map.of(), dataset.get(1).getFeaturesValues());
    }
}
