/*
 * Checks the LibLinear wrappers: a sparse classifier trainer under two solvers, a dense trainer
 * built from a sparse one, a regression trainer, Java serialization of a trained classifier, and
 * the check that a solver suits its task. Dense and serialized predictors are judged against the
 * sparse predictor they come from, on label and confidence, over the shared QUERIES, some of which
 * name features never seen in training.
 */
package ru.galrivex.ml.liblinear;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ru.galrivex.ml.Data.inst;
import static ru.galrivex.ml.Data.lab;
import static ru.galrivex.ml.Data.set;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.EnumSource;

import de.bwaldvogel.liblinear.SolverType;
import ru.galrivex.ml.classification.ConfidenceClassificationResult;
import ru.galrivex.ml.classification.IConfidenceClassifier;
import ru.galrivex.ml.datamodel.IInstance;
import ru.galrivex.ml.datamodel.ListLabelledDataset;
import ru.galrivex.ml.liblinear.classification.LibLinearClassifierTrainer;
import ru.galrivex.ml.liblinear.dense.DenseLibLinearClassifierTrainer;
import ru.galrivex.ml.liblinear.regression.LibLinearRegressorTrainer;

class LibLinearTest {

    /** Sparse data: each class has its own words, absent words are zeros. */
    static ListLabelledDataset<String> words() {
        // Values mix double, integer and boolean types, so the trainer has to read each as a
        // number.
        return set(lab("pos", "good", 1.0, "nice", 1.0), lab("pos", "good", 2), lab("pos", "nice", true),
                lab("neg", "bad", 1.0), lab("neg", "bad", 1.0, "awful", 1.0), lab("neg", "awful", 2.0));
    }

    /** Three classes, one word each, plus a shared word. */
    static ListLabelledDataset<String> threeClasses() {
        // The word "all" appears once in every class, so it cannot tell them apart and the single
        // words must decide.
        return set(lab("a", "x", 1.0, "all", 1.0), lab("a", "x", 2.0), lab("b", "y", 1.0, "all", 1.0),
                lab("b", "y", 2.0), lab("c", "z", 1.0, "all", 1.0), lab("c", "z", 2.0));
    }

    /**
     * Some queries mix words of several classes and "unseen" is in no training set, so agreement
     * is tested where the answer is not obvious.
     */
    static final List<IInstance> QUERIES = List.of(inst("good", 1.0), inst("bad", 1.0, "nice", 0.5),
            inst("awful", 1.0, "unseen", 3.0), inst("x", 1.0), inst("y", 1.0, "all", 1.0), inst("z", 1.5));

    @ParameterizedTest
    @EnumSource(value = SolverType.class, names = {"L2R_LR", "L2R_L2LOSS_SVC_DUAL"})
    void sparseClassificationWithConfidence(SolverType solver) {
        LibLinearClassifierTrainer<String> trainer = new LibLinearClassifierTrainer<>(solver, 10, 0.001);
        trainer.train(words());
        IConfidenceClassifier<String> classifier = trainer.getPredictor();
        assertResult("pos", classifier.predict(inst("good", 1.0)));
        // An unseen feature with a large value must not change the outcome that bad gives.
        assertResult("neg", classifier.predict(inst("bad", 1.0, "unseen", 5.0)));
        assertResult("pos", classifier.predict(inst("nice", 1.0)));
        assertResult("neg", classifier.predict(inst("awful", 1.0)));
    }

    static void assertResult(String label, ConfidenceClassificationResult<String> result) {
        assertEquals(label, result.getLabel());
        assertTrue(result.getConfidence() > 0.5, "confidence " + result.getConfidence());
    }

    @ParameterizedTest
    @EnumSource(value = SolverType.class, names = {"L2R_L2LOSS_SVC_DUAL", "MCSVM_CS"})
    void denseClassifierAnswersAsTheModelItWasMadeFrom(SolverType solver) {
        // Both datasets run, covering a two-class and a three-class model for each solver.
        for (ListLabelledDataset<String> data : List.of(words(), threeClasses())) {
            LibLinearClassifierTrainer<String> sparse = new LibLinearClassifierTrainer<>(solver, 10, 0.001);
            // The dense trainer trains through the sparse one it wraps, so after dense.train the
            // sparse trainer also has a predictor to compare against.
            DenseLibLinearClassifierTrainer<String> dense = new DenseLibLinearClassifierTrainer<>(sparse);
            dense.train(data);
            for (IInstance query : QUERIES) {
                ConfidenceClassificationResult<String> expected = sparse.getPredictor().predict(query);
                ConfidenceClassificationResult<String> actual = dense.getPredictor().predict(query);
                assertEquals(expected.getLabel(), actual.getLabel(), query.toString());
                assertEquals(expected.getConfidence(), actual.getConfidence(), 1e-9, query.toString());
            }
        }
    }

    @Test
    void regressionFollowsTheLine() {
        LibLinearRegressorTrainer trainer = new LibLinearRegressorTrainer(SolverType.L2R_L2LOSS_SVR, 100, 0.0001);
        // The points lie on y = 2x, so at x = 4 the expected answer is 8, allowed to be off by
        // 0.2.
        trainer.train(set(lab(2.0, "x", 1.0), lab(4.0, "x", 2.0), lab(6.0, "x", 3.0), lab(10.0, "x", 5.0)));
        assertEquals(8.0, trainer.getPredictor().predict(inst("x", 4.0)).getLabel(), 0.2);
    }

    @Test
    void trainedPredictorSurvivesSerialization() throws Exception {
        LibLinearClassifierTrainer<String> trainer = new LibLinearClassifierTrainer<>(SolverType.L2R_LR, 10, 0.001);
        trainer.train(words());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            // Only the predictor is written, so all it needs to predict must be serialized along
            // with it.
            out.writeObject(trainer.getPredictor());
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            @SuppressWarnings("unchecked")
            IConfidenceClassifier<String> read = (IConfidenceClassifier<String>) in.readObject();
            for (IInstance query : QUERIES) {
                ConfidenceClassificationResult<String> expected = trainer.getPredictor().predict(query);
                assertEquals(expected.getLabel(), read.predict(query).getLabel());
                // The tolerance of 1e-12 expects the read predictor to give the same confidence up
                // to rounding.
                assertEquals(expected.getConfidence(), read.predict(query).getConfidence(), 1e-12);
            }
        }
    }

    @Test
    void solverMustSuitTheTask() {
        // A regression solver for a classifier and a classification solver for a regressor are
        // both refused by the constructor, before any training.
        assertThrows(IllegalArgumentException.class,
                () -> new LibLinearClassifierTrainer<String>(SolverType.L2R_L2LOSS_SVR, 1, 0.01));
        assertThrows(IllegalArgumentException.class,
                () -> new LibLinearRegressorTrainer(SolverType.L2R_LR, 1, 0.01));
    }
}
