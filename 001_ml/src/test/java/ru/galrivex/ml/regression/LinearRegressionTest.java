/*
 * Checks least-squares linear regression. A degree-2 polynomial feature function fitted to
 * noise-free data must recover the generating coefficients with R² of 1 and RMSE of 0. A plain
 * linear fit on scattered points must report the expected RMSE and R², and a single row or
 * linearly dependent features must be refused.
 */
package ru.galrivex.ml.regression;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static ru.galrivex.ml.Data.inst;
import static ru.galrivex.ml.Data.lab;
import static ru.galrivex.ml.Data.set;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import ru.galrivex.ml.TrainingException;
import ru.galrivex.ml.datamodel.Feature;
import ru.galrivex.ml.datamodel.ILabelledInstance;
import ru.galrivex.ml.datamodel.ListLabelledDataset;
import ru.galrivex.ml.regression.linear.LinearRegressorModel;
import ru.galrivex.ml.regression.linear.LinearRegressorTrainer;
import ru.galrivex.ml.regression.linear.featurefunctions.PolynomialFeatureFunction;

class LinearRegressionTest {

    /** y = 1 + 2b - b^2 + 3a - 0.5a^2: "b" sorts after "a", so the columns must follow the names. */
    static double y(double a, double b) {
        return 1 + 2 * b - b * b + 3 * a - 0.5 * a * a;
    }

    @Test
    void polynomialLeastSquaresFitsAndPredicts() {
        List<ILabelledInstance<Double>> rows = new ArrayList<>();
        // Eight points against five unknowns (free term plus two powers each of a and b); since
        // the labels follow y exactly, the fit leaves no residual.
        double[][] points = {{0, 0}, {1, 0}, {2, 1}, {3, 0}, {0, 1}, {1, 2}, {2, 2}, {3, 3}};
        for (double[] p : points) {
            // Each row lists b before a, so a result that followed insertion order would swap the
            // coefficient lists checked below.
            rows.add(lab(y(p[0], p[1]), "b", p[1], "a", p[0]));
        }
        LinearRegressorTrainer trainer = new LinearRegressorTrainer(new PolynomialFeatureFunction(2));
        trainer.train(new ListLabelledDataset<>(rows));

        LinearRegressorModel model = trainer.getModel();
        assertEquals(1.0, model.getFreeCoefficient(), 1e-9);
        // A feature's coefficients are listed by power, linear term first: 3 and -0.5 for a.
        assertEquals(List.of(3.0, -0.5), round(model.getCoefficients().get(new Feature("a"))));
        assertEquals(List.of(2.0, -1.0), round(model.getCoefficients().get(new Feature("b"))));
        assertEquals(1.0, model.getR2Coefficient(), 1e-9);
        assertEquals(0.0, model.getRMSE(), 1e-9);
        // a is given as the int 5; y(5, 4) = 1 + 8 - 16 + 15 - 12.5 = -4.5.
        assertEquals(y(5, 4), trainer.getPredictor().predict(inst("a", 5, "b", 4.0)).getLabel(), 1e-9);
    }

    /**
     * Rounds to nine decimals so that tiny floating errors from the solve still equal the exact
     * lists, e.g. 2.9999999999 becomes 3.0.
     */
    static List<Double> round(List<Double> values) {
        List<Double> result = new ArrayList<>();
        values.forEach(v -> result.add(Math.round(v * 1e9) / 1e9));
        return result;
    }

    @Test
    void qualityMetricMeasuresTheResiduals() {
        // The best line through (0,0), (1,2), (2,1), (3,3) is 0.3 + 0.8x: residuals -0.3, 0.9, -0.9, 0.3.
        LinearRegressorTrainer trainer = new LinearRegressorTrainer();
        trainer.train(set(lab(0.0, "x", 0.0), lab(2.0, "x", 1.0), lab(1.0, "x", 2.0), lab(3.0, "x", 3.0)));
        // Squared residuals sum to 0.09 + 0.81 + 0.81 + 0.09 = 1.8 over 4 rows.
        assertEquals(Math.sqrt(1.8 / 4), trainer.getModel().getRMSE(), 1e-9);
        // The labels have mean 1.5 and total sum of squares 2.25 + 0.25 + 0.25 + 2.25 = 5, so R² =
        // 1 - 1.8/5 = 0.64.
        assertEquals(1 - 1.8 / 5, trainer.getModel().getR2Coefficient(), 1e-9);
    }

    @Test
    void tooLittleOrDependentDataIsRefused() {
        LinearRegressorTrainer trainer = new LinearRegressorTrainer();
        // A single row is refused with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> trainer.train(set(lab(1.0, "x", 1.0))));
        // z is always 2x, so the columns are linearly dependent and the trainer throws
        // TrainingException instead of returning a model.
        assertThrows(TrainingException.class,
                () -> trainer.train(set(lab(1.0, "x", 1.0, "z", 2.0), lab(2.0, "x", 2.0, "z", 4.0),
                        lab(3.0, "x", 3.0, "z", 6.0))));
    }
}
