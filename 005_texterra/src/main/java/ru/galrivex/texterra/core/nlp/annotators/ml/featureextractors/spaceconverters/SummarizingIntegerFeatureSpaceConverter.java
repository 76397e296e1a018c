/*
 * Collapses all integer feature values of an instance into one INTEGER feature named "feature"
 * that holds their sum; an empty instance yields 0, and any non-integer value aborts the call.
 */
package ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.spaceconverters;

import java.util.Collections;
import java.util.Map;

import ru.galrivex.ml.datamodel.Feature;
import ru.galrivex.ml.datamodel.value.IValue;
import ru.galrivex.ml.datamodel.value.IntValue;
import ru.galrivex.ml.datamodel.value.Type;
import ru.galrivex.ml.featureextractors.IFeatureExtractor;

public final class SummarizingIntegerFeatureSpaceConverter implements IFeatureExtractor<Map<Feature, IValue>> {
	private static final long serialVersionUID = -3424854845819339806L;
	
	private static final Feature feature = new Feature("feature", Type.INTEGER);
	
	@Override
	public Map<Feature, IValue> extract(final Map<Feature, IValue> instance) {
		int sum = 0;
		
		for (final Map.Entry<Feature, IValue> featureAndValue : instance.entrySet()) {
			final IValue value = featureAndValue.getValue();
			
			
			if (value.hasInt()) {
				sum += value.getInt();
			} else {
				throw new IllegalArgumentException("Integer features are supported only.");
			}
		}
		
		// Example: values 2, -1 and 5 give {feature=6}. The sum is plain int addition, so it wraps
		// on overflow, and the returned singleton map cannot be modified.
		return Collections.singletonMap(feature, new IntValue(sum));
	}
}
