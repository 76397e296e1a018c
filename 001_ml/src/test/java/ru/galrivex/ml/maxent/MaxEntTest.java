package ru.galrivex.ml.maxent;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ru.galrivex.ml.Data.inst;
import static ru.galrivex.ml.Data.lab;
import static ru.galrivex.ml.Data.set;

import org.junit.jupiter.api.Test;

import ru.galrivex.ml.classification.ClassificationException;
import ru.galrivex.ml.classification.ConfidenceClassificationResult;
import ru.galrivex.ml.classification.IConfidenceClassifier;

class MaxEntTest {

    /** Three classes with a word each; "w" is seen with every "pos" but only once with the others. */
    static IConfidenceClassifier<String> trained() {
        MaxEntTrainer<String> trainer = new MaxEntTrainer<>(100);
        trainer.train(set(lab("pos", "good", 1.0, "w", 1.0), lab("pos", "good", 2.0, "w", 1.0),
                lab("neg", "bad", 1.0, "w", 1.0), lab("neg", "bad", 2.0),
                lab("mid", "meh", 1.0, "w", 1.0), lab("mid", "meh", 2.0)));
        return trainer.getPredictor();
    }

    @Test
    void maxEntTrainsAndClassifiesWithConfidence() {
        IConfidenceClassifier<String> classifier = trained();
        // Each class's own word alone, with no "w", must pick that class.
        for (String[] wordLabel : new String[][] {{"good", "pos"}, {"bad", "neg"}, {"meh", "mid"}}) {
            ConfidenceClassificationResult<String> result = classifier.predict(inst(wordLabel[0], 1.0));
            assertEquals(wordLabel[1], result.getLabel());
            // A correct label alone is not enough; the confidence must also exceed one half, and
            // its value is the failure message.
            assertTrue(result.getConfidence() > 0.5, "confidence " + result.getConfidence());
        }
    }

    @Test
    void negativeFeatureValueIsAClassificationError() {
        // Both checks below use this one trained model, with "w" as the only feature of the query.
        IConfidenceClassifier<String> classifier = trained();
        // The weights of "w" for "neg" and "mid" are negative: a huge negative value overflows both.
        assertThrows(ClassificationException.class, () -> classifier.predict(inst("w", -1e6)));
        // A huge positive value overflows "pos" alone: that outcome is taken with full confidence.
        assertEquals(1.0, classifier.predict(inst("w", 1e6)).getConfidence());
    }
}
