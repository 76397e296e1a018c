/*
 * Predicts a numeric value for an instance with a trained LibLinear model, returning the output of
 * the inherited innerPredict wrapped in a RegressionResult.
 */
package ru.galrivex.ml.liblinear.regression;

import ru.galrivex.ml.datamodel.IInstance;
import ru.galrivex.ml.liblinear.AbstractLibLinearPredictor;
import ru.galrivex.ml.liblinear.LibLinearModel;
import ru.galrivex.ml.regression.IRegressor;
import ru.galrivex.ml.regression.RegressionException;
import ru.galrivex.ml.regression.RegressionResult;

public class LibLinearRegressor extends AbstractLibLinearPredictor<LibLinearModel>
        implements IRegressor {

    public LibLinearRegressor(LibLinearModel model) {
        super(model);
    }

    private static final long serialVersionUID = -423046818602722266L;


    @Override
    public RegressionResult predict(IInstance instance) throws RegressionException {
        // No rounding or transform is applied, so the raw prediction becomes the result value.
        return new RegressionResult(innerPredict(instance));
    }
}
