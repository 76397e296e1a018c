/*
 * Classifies an instance by running the library prediction and translating the returned label back
 * to the caller's class.
 */
package ru.galrivex.ml.liblinear.classification;

import ru.galrivex.ml.classification.ClassificationException;
import ru.galrivex.ml.classification.ClassificationResult;
import ru.galrivex.ml.classification.IClassifier;
import ru.galrivex.ml.datamodel.IInstance;
import ru.galrivex.ml.liblinear.AbstractLibLinearPredictor;

public class LibLinearClassifier<LabelType> extends
		AbstractLibLinearPredictor<LibLinearClassifierModel<LabelType>> implements IClassifier<LabelType> {
	
	private static final long serialVersionUID = 5707874168871006426L;

	public LibLinearClassifier(LibLinearClassifierModel<LabelType> model) {
		super(model);
	}
	
	@Override
	public ClassificationResult<LabelType> predict(IInstance instance) throws ClassificationException {
		// The library returns the class index as a double, for example 2.0; rounding gives 2, and
		// an index missing from the map yields a null label.
		int classIndex = (int) Math.round(innerPredict(instance));
		return new ClassificationResult<LabelType>(
				model.getIndicesToClasses().get(classIndex));
	}

}
