/*
 * Checks that Weka learners work through the library's adapters: a J48 tree trained on the shared
 * xy dataset labels new instances, and Weka linear regression recovers an exact linear relation
 * and predicts from it.
 */
package ru.galrivex.ml.weka;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static ru.galrivex.ml.Data.inst;
import static ru.galrivex.ml.Data.lab;
import static ru.galrivex.ml.Data.set;

import org.junit.jupiter.api.Test;

import ru.galrivex.ml.Data;
import ru.galrivex.ml.classification.IClassifier;
import ru.galrivex.ml.regression.IRegressor;
import ru.galrivex.ml.weka.classification.WekaClassifierTrainer;
import ru.galrivex.ml.weka.regression.WekaRegressorTrainer;
import weka.classifiers.functions.LinearRegression;
import weka.classifiers.trees.J48;

class WekaTest {

    @Test
    void j48ClassifiesThroughTheAdapter() {
        WekaClassifierTrainer<String> trainer = new WekaClassifierTrainer<>(new J48());
        trainer.train(Data.xy());
        IClassifier<String> classifier = trainer.getPredictor();
        // The two instances swap the values of x and y and expect opposite labels; the first also
        // lists y before x.
        assertEquals("pos", classifier.predict(inst("y", 0.2, "x", 2.8)).getLabel());
        assertEquals("neg", classifier.predict(inst("x", 0.2, "y", 2.8)).getLabel());
    }

    @Test
    void linearRegressionPredictsThroughTheAdapter() {
        WekaRegressorTrainer trainer = new WekaRegressorTrainer(new LinearRegression());
        // Every label equals 1 + 2x while z varies freely, so at x = 10 the prediction is 21
        // whatever z is.
        trainer.train(set(lab(3.0, "x", 1.0, "z", 0.0), lab(5.0, "x", 2.0, "z", 1.0), lab(7.0, "x", 3.0, "z", 0.0),
                lab(11.0, "x", 5.0, "z", 1.0), lab(13.0, "x", 6.0, "z", 0.0)));
        IRegressor regressor = trainer.getPredictor();
        assertEquals(21.0, regressor.predict(inst("z", 1.0, "x", 10.0)).getLabel(), 1e-6);
    }
}
