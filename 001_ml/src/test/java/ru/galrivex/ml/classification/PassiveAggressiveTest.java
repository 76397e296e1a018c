/*
 * Trains every pairing of the three Passive-Aggressive trainers with the three models on the x/y
 * dataset, then checks that each classifier labels all training points and two new points on the
 * right side of x = y. A second test feeds one trainer what it must refuse: a label outside the
 * model's pair, a non-numeric value, and an instance with no features.
 */
package ru.galrivex.ml.classification;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static ru.galrivex.ml.Data.inst;
import static ru.galrivex.ml.Data.lab;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.MethodSource;
import org.junit.jupiter.api.Test;

import ru.galrivex.ml.Data;
import ru.galrivex.ml.TrainingException;
import ru.galrivex.ml.classification.passiveaggressive.kernels.LinearKernel;
import ru.galrivex.ml.classification.passiveaggressive.kernels.RBFKernel;
import ru.galrivex.ml.classification.passiveaggressive.models.IPAModel;
import ru.galrivex.ml.classification.passiveaggressive.models.LinearPAModel;
import ru.galrivex.ml.classification.passiveaggressive.models.SupportVectorPAModel;
import ru.galrivex.ml.classification.passiveaggressive.trainers.AbstractPATrainer;
import ru.galrivex.ml.classification.passiveaggressive.trainers.SoftMarginPATrainerI;
import ru.galrivex.ml.classification.passiveaggressive.trainers.SoftMarginPATrainerII;
import ru.galrivex.ml.classification.passiveaggressive.trainers.StandardPATrainer;
import ru.galrivex.ml.datamodel.ILabelledInstance;

class PassiveAggressiveTest {

    /**
     * Builds a fresh trainer and model for each of the nine pairs, so runs never share a model;
     * the second element, trainer index/model index such as 1/2, only names the run.
     */
    static List<Object[]> trainersAndModels() {
        List<Function<IPAModel<String>, AbstractPATrainer<String>>> trainers = List.of(
                StandardPATrainer::new, m -> new SoftMarginPATrainerI<>(m, 1.0), m -> new SoftMarginPATrainerII<>(m, 1.0));
        List<Supplier<IPAModel<String>>> models = List.of(() -> new LinearPAModel<>("pos", "neg"),
                () -> new SupportVectorPAModel<>("pos", "neg", new LinearKernel(1.0)),
                () -> new SupportVectorPAModel<>("pos", "neg", new RBFKernel(1.0)));
        List<Object[]> result = new ArrayList<>();
        for (int t = 0; t < trainers.size(); t++) {
            for (int m = 0; m < models.size(); m++) {
                result.add(new Object[] {trainers.get(t).apply(models.get(m).get()), t + "/" + m});
            }
        }
        return result;
    }

    @ParameterizedTest(name = "trainer/model {1}")
    @MethodSource("trainersAndModels")
    void trainsAndClassifies(AbstractPATrainer<String> trainer, String name) {
        // The trainer keeps its model between calls, so the ten train calls go on updating the
        // same weights from where the last pass left them.
        for (int epoch = 0; epoch < 10; epoch++) {
            trainer.train(Data.xy());
        }
        IClassifier<String> classifier = trainer.getPredictor();
        for (ILabelledInstance<String> precedent : Data.xy().getList()) {
            // The labelled instance goes straight to predict as an IInstance; its toString names
            // the failing point in the message.
            assertEquals(precedent.getLabel(), classifier.predict(precedent).getLabel(), precedent.toString());
        }
        // (2.8, 0.2) lies below x = y and (0.2, 2.8) above it, and neither was in training.
        assertEquals("pos", classifier.predict(inst("x", 2.8, "y", 0.2)).getLabel());
        assertEquals("neg", classifier.predict(inst("x", 0.2, "y", 2.8)).getLabel());
    }

    @Test
    void rejectsWhatItCannotLearn() {
        StandardPATrainer<String> trainer =
                new StandardPATrainer<>(new SupportVectorPAModel<>("pos", "neg", new LinearKernel()));
        assertThrows(TrainingException.class, () -> trainer.train(lab("other", "x", 1.0)));
        // "high" cannot be cast to double, so computing the margin throws
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> trainer.train(lab("pos", "x", "high")));
        // Without a bias term an instance with no features has a zero norm: no finite update.
        assertThrows(TrainingException.class, () -> trainer.train(lab("pos")));
    }
}
