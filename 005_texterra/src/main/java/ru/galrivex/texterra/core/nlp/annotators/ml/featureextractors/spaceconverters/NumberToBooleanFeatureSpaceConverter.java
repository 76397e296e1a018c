/*
 * Re-keys every feature as a BOOLEAN feature of the same name and puts the converted value into a
 * new map.
 */
package ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.spaceconverters;

import java.util.HashMap;
import java.util.Map;

import ru.galrivex.ml.datamodel.Feature;
import ru.galrivex.ml.datamodel.value.BooleanValue;
import ru.galrivex.ml.datamodel.value.IValue;
import ru.galrivex.ml.datamodel.value.Type;
import ru.galrivex.ml.featureextractors.IFeatureExtractor;

public final class NumberToBooleanFeatureSpaceConverter implements IFeatureExtractor<Map<Feature, IValue>> {
	private static final long serialVersionUID = 8498687628816224324L;
	
	@Override
	public Map<Feature, IValue> extract(final Map<Feature, IValue> instance) {
		final Map<Feature, IValue> featuresValues = new HashMap<>();
		
		for (final Map.Entry<Feature, IValue> featureAndValue : instance.entrySet()) {
			final Feature feature = featureAndValue.getKey();
			final IValue value = featureAndValue.getValue();
			
			featuresValues.put(new Feature(feature.getName(), Type.BOOLEAN), getBooleanValue(value));
		}
		
		return featuresValues;
	}
	
	/**
	 * Checks for a boolean, then an int, then a double. Any other kind of value throws
	 * IllegalArgumentException, so one unsupported value makes the whole extract call fail.
	 */
	private IValue getBooleanValue(final IValue value) {
		if (value.hasBoolean()) {
			return value;
		}
		
		if (value.hasInt()) {
			return BooleanValue.of(value.getInt() != 0);
		}
		
		if (value.hasDouble()) {
			// Any double except zero is true, because Double.MIN_VALUE is the smallest positive
			// double. Both 0.0 and -0.0 give false, and so does NaN, because every comparison with
			// NaN is false.
			return BooleanValue.of(Math.abs(value.getDouble()) >= Double.MIN_VALUE);
		}
		
		throw new IllegalArgumentException("Double, integer and boolean features are supported only.");
	}
}
