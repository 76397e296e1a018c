/*
 * Trains a RandomForestTrainer built with 15 on the x/y dataset and checks that a point on each
 * side of x = y gets its side's label with a confidence above one half.
 */
package ru.galrivex.ml.classification;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ru.galrivex.ml.Data.inst;

import org.junit.jupiter.api.Test;

import ru.galrivex.ml.Data;
import ru.galrivex.ml.classification.randomforest.RandomForestTrainer;

class RandomForestTest {

    @Test
    void forestTrainsAndClassifiesWithConfidence() {
        RandomForestTrainer<String> trainer = new RandomForestTrainer<>(15);
        trainer.train(Data.xy());
        IConfidenceClassifier<String> forest = trainer.getPredictor();

        // Neither point is in the training data; they sit near the training corners (3, 0) and (0,
        // 3).
        ConfidenceClassificationResult<String> pos = forest.predict(inst("x", 2.8, "y", 0.2));
        ConfidenceClassificationResult<String> neg = forest.predict(inst("x", 0.2, "y", 2.8));
        assertEquals("pos", pos.getLabel());
        assertEquals("neg", neg.getLabel());
        assertTrue(pos.getConfidence() > 0.5 && neg.getConfidence() > 0.5);
    }
}
