/*
 * Checks ID3 decision-tree training through the facade, the iterative ID3 trainer and the generic
 * IterativeTrainer, all on one dataset where label A needs both red colour and big size. Each
 * trained classifier must reproduce all four combinations; further tests cover the majority vote
 * at a mixed leaf and the errors expected before training, on a single-instance train call, and
 * for a value never seen.
 */
package ru.galrivex.ml.classification;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static ru.galrivex.ml.Data.inst;
import static ru.galrivex.ml.Data.lab;
import static ru.galrivex.ml.Data.set;

import org.junit.jupiter.api.Test;

import ru.galrivex.ml.TrainingException;
import ru.galrivex.ml.classification.decisiontrees.DecisionTreeClassificationAlgorithmFacade;
import ru.galrivex.ml.classification.decisiontrees.id3.ID3Trainer;
import ru.galrivex.ml.classification.decisiontrees.id3.IterativeID3Trainer;
import ru.galrivex.ml.classification.meta.IterativeTrainer;
import ru.galrivex.ml.datamodel.ListLabelledDataset;

class DecisionTreeTest {

    /** "A" only for red and big: the tree needs both features, one below the other. */
    static ListLabelledDataset<String> redAndBig() {
        // Each of the four combinations appears twice with the same label, so every leaf is pure
        // and the expected answers are unambiguous.
        return set(lab("A", "colour", "red", "size", "big"), lab("B", "colour", "red", "size", "small"),
                lab("B", "colour", "green", "size", "big"), lab("B", "colour", "green", "size", "small"),
                lab("A", "colour", "red", "size", "big"), lab("B", "colour", "red", "size", "small"),
                lab("B", "colour", "green", "size", "big"), lab("B", "colour", "green", "size", "small"));
    }

    static void assertRedAndBig(IClassifier<String> classifier) {
        assertEquals("A", classifier.predict(inst("colour", "red", "size", "big")).getLabel());
        assertEquals("B", classifier.predict(inst("colour", "red", "size", "small")).getLabel());
        assertEquals("B", classifier.predict(inst("colour", "green", "size", "big")).getLabel());
        // The features are given in the other order here, so the tree must look values up by
        // feature, not by position.
        assertEquals("B", classifier.predict(inst("size", "small", "colour", "green")).getLabel());
    }

    @Test
    void id3TrainsAndClassifies() {
        DecisionTreeClassificationAlgorithmFacade<String> facade =
                new DecisionTreeClassificationAlgorithmFacade<>(new ID3Trainer<>());
        facade.train(redAndBig());
        assertRedAndBig(facade);
        // The facade and the predictor it hands out must give the same answers.
        assertRedAndBig(facade.getPredictor());
    }

    @Test
    void iterativeId3TrainsAndClassifies() {
        DecisionTreeClassificationAlgorithmFacade<String> facade =
                new DecisionTreeClassificationAlgorithmFacade<>(new IterativeID3Trainer<>());
        facade.train(redAndBig());
        assertRedAndBig(facade);
    }

    @Test
    void iterativeTrainerKeepsItsTrainedClassifier() {
        IterativeTrainer<String> trainer =
                new IterativeTrainer<>(() -> new DecisionTreeClassificationAlgorithmFacade<>(new ID3Trainer<>()));
        trainer.train(redAndBig());
        assertRedAndBig(trainer.getPredictor());
    }

    @Test
    void mixedLeafWithNoFeatureLeftTakesTheMajority() {
        ID3Trainer<String> trainer = new ID3Trainer<>();
        // The three instances with f=1 carry B, A, B and no other feature is left to split on, so
        // that leaf must vote B; f=2 is seen only with A.
        trainer.train(set(lab("B", "f", 1), lab("A", "f", 1), lab("B", "f", 1), lab("A", "f", 2)));
        assertEquals("B", trainer.getPredictor().predict(inst("f", 1)).getLabel());
        assertEquals("A", trainer.getPredictor().predict(inst("f", 2)).getLabel());
    }

    @Test
    void id3RefusesWhatItCannotDo() {
        ID3Trainer<String> trainer = new ID3Trainer<>();
        assertThrows(TrainingException.class, trainer::getModel);
        // Given a single labelled instance instead of a dataset, ID3 is expected to refuse with
        // TrainingException.
        assertThrows(TrainingException.class, () -> trainer.train(lab("A", "f", 1)));
        trainer.train(redAndBig());
        // A value never seen in training has no branch.
        assertThrows(ClassificationException.class,
                () -> trainer.getPredictor().predict(inst("colour", "blue", "size", "big")));
    }
}
