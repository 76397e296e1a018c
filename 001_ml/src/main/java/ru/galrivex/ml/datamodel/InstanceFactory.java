/*
 * Builds an instance from raw data by running each feature extractor in list order. Every
 * extracted feature is renamed with its extractor's index as a prefix. The id strategy is then
 * asked for an id from the same raw data, and the merged features are stored in an immutable
 * Instance.
 */
package ru.galrivex.ml.datamodel;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.galrivex.ml.datamodel.identification.IInstanceId;
import ru.galrivex.ml.datamodel.identification.InstanceIdGeneratingStrategy;
import ru.galrivex.ml.datamodel.value.IValue;
import ru.galrivex.ml.featureextractors.IFeatureExtractor;

/**
* Фабрика инстансов. 
* 
* Извлекает признаки из исходных данных набором извлекателей
* и генерирует id инстанса.
*
 */

public class InstanceFactory<SourceDataType> implements Serializable {
	
	private static final long serialVersionUID = 1603873679790343378L;
	private final List<IFeatureExtractor<SourceDataType>> featureExtractors;

	private final InstanceIdGeneratingStrategy<SourceDataType> instanceIdGeneratingStrategy;

	public InstanceFactory(
							List<IFeatureExtractor<SourceDataType>> featureExtractors, 
							InstanceIdGeneratingStrategy<SourceDataType> instanceIdGeneratingStrategy) {
		this.featureExtractors = featureExtractors;
		this.instanceIdGeneratingStrategy = instanceIdGeneratingStrategy;
	}
	
	public IInstance createInstance(SourceDataType rawData) {
		
		// извлекаем признаки 
		Map<Feature, IValue> features = new HashMap<>();
		for(int featureExtractorIndex = 0; featureExtractorIndex < featureExtractors.size(); ++featureExtractorIndex) {
			Map<Feature, IValue> extractedFeatures = featureExtractors.get(featureExtractorIndex).extract(rawData);
			for(Map.Entry<Feature, IValue> feature2Value : extractedFeatures.entrySet()) {
				Feature feature = feature2Value.getKey();
				
				IValue value = feature2Value.getValue();
				
				//конкатенируем индекс извлекателя с названием признака,
				//чтобы признаки разных извлекателей не совпадали
				Feature newFeature = new Feature("" + featureExtractorIndex + " " + feature.getName(), feature.getType());
				features.put(newFeature, value);
			}
		}
		
		// generate id
		IInstanceId id = instanceIdGeneratingStrategy.generate(rawData);
		
		// An empty extractor list gives an instance with no features.
		return new Instance(id, features);
	}

}
