/*
 * Classifies an instance with an already built random decision forest. The instance becomes a
 * name-keyed attribute map, the forest returns a confidence per label, and the label with the
 * highest confidence is returned together with that confidence.
 */
package ru.galrivex.ml.classification.randomforest;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Map;

import quickml.data.AttributesMap;
import quickml.data.PredictionMap;
import quickml.supervised.ensembles.randomForest.randomDecisionForest.RandomDecisionForest;

import ru.galrivex.ml.classification.ClassificationException;
import ru.galrivex.ml.classification.ConfidenceClassificationResult;
import ru.galrivex.ml.classification.IConfidenceClassifier;
import ru.galrivex.ml.datamodel.IInstance;

/**
* Конкретное обобщение абстрактного класификатора, предсказывающее класы с помощью ранее построенного Random Forest.
*
 */
public final class RandomForestClassifier<L extends Serializable> implements IConfidenceClassifier<L> {
	private static final long serialVersionUID = 3369483542135791601L;

	private final RandomDecisionForest randomForestModel;

	public RandomForestClassifier(RandomDecisionForest initRF) {
		randomForestModel = initRF;
	}
	
	/**
	 * Определяет класс образца на основании ответов всех деревьев
	 * @param test тестируемый образец
	 * @return класс с наибольшей уверенностью
	 * @throws ClassificationException 
	 */
	@SuppressWarnings("unchecked")
	@Override
	public ConfidenceClassificationResult<L> predict(IInstance test) throws ClassificationException {
		@SuppressWarnings({ "rawtypes" })
		AttributesMap predictionAttributesMap = AttributesMapHelper.getAttributes(test);
		// For example, a map {"spam"=0.7, "ham"=0.3} yields the result ("spam", 0.7); on ties, max
		// keeps the first entry in the map's iteration order.
		PredictionMap pm = randomForestModel.predict(predictionAttributesMap);
				
		// get() throws NoSuchElementException if the forest returns an empty prediction map.
		Map.Entry<Serializable, Double> maxConfidence = 
				pm
					.entrySet()
					.stream()
					.max(Comparator.comparing(Map.Entry::getValue))
					.get();
						
		// The cast to L is unchecked, so a label of another runtime type only fails where the
		// caller uses the result as L.
		return new ConfidenceClassificationResult<L>((L) maxConfidence.getKey(), maxConfidence.getValue());
	}

}
