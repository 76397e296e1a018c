/*
 * Converts boolean feature values to integers in a new map and leaves the input map untouched.
 */
package ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.spaceconverters;

import java.util.HashMap;
import java.util.Map;

import ru.galrivex.ml.datamodel.Feature;
import ru.galrivex.ml.datamodel.value.IValue;
import ru.galrivex.ml.datamodel.value.IntValue;
import ru.galrivex.ml.datamodel.value.Type;
import ru.galrivex.ml.featureextractors.IFeatureExtractor;

public final class BooleanToIntegerFeatureSpaceConverter implements IFeatureExtractor<Map<Feature, IValue>> {
	private static final long serialVersionUID = 334375004329127779L;

	@Override
	public Map<Feature, IValue> extract(final Map<Feature, IValue> instance) {
		final Map<Feature, IValue> featuresValues = new HashMap<>();
		
		for (final Map.Entry<Feature, IValue> featureAndValue : instance.entrySet()) {
			final Feature feature = featureAndValue.getKey();
			final IValue value = featureAndValue.getValue();
			// Non-boolean values keep their original feature key and value.
			if (!value.hasBoolean()) {
				featuresValues.put(feature, value);
				
				continue;
			}
			// A boolean is re-keyed as an INTEGER feature of the same name and encoded as 1 for
			// true and -1 for false, so false never becomes 0.
			featuresValues.put(new Feature(feature.getName(), Type.INTEGER), new IntValue(value.getBoolean() ? 1 : -1));
		}
		
		return featuresValues;
	}
}
