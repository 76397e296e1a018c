/*
 * Turns a predicate into a feature extractor that yields exactly one boolean feature per input:
 * the predicate's result, stored under a feature name fixed at construction.
 */
package ru.galrivex.ml.featureextractors;

import java.util.Collections;
import java.util.Map;

import org.apache.commons.collections15.Predicate;

import ru.galrivex.ml.datamodel.Feature;
import ru.galrivex.ml.datamodel.value.BooleanValue;
import ru.galrivex.ml.datamodel.value.IValue;
import ru.galrivex.ml.datamodel.value.Type;

public class PredicateFeatureExtractor<RawDataType> implements IFeatureExtractor<RawDataType> {
	private static final long serialVersionUID = -6891447954287995963L;

	private final Feature feature;
	private final Predicate<RawDataType> predicate;

	public PredicateFeatureExtractor(Predicate<RawDataType> predicate, String booleanFeatureName) {
		this.predicate = predicate;
		// The feature key is built once here, so every extract call returns the same key and only
		// the boolean value changes between calls.
		this.feature = new Feature(booleanFeatureName, Type.BOOLEAN);
	}

	@Override
	public Map<Feature, IValue> extract(RawDataType rawData) {
		final boolean eval = predicate.evaluate(rawData);

		// The singleton map cannot be modified, so a caller that wants to add more features to it
		// must copy it first.
		return Collections.<Feature, IValue>singletonMap(feature, BooleanValue.of(eval));
	}

}
