/*
 * Applies a list of converters in order, feeding each converter's output map into the next one,
 * and returns the last output.
 */
package ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.spaceconverters;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import ru.galrivex.ml.datamodel.Feature;
import ru.galrivex.ml.datamodel.value.IValue;
import ru.galrivex.ml.featureextractors.IFeatureExtractor;

public final class ChainFeatureSpaceConverter implements IFeatureExtractor<Map<Feature, IValue>> {
	private static final long serialVersionUID = -5154915475086582187L;
	
	private final List<IFeatureExtractor<Map<Feature, IValue>>> spaceConverters;
	
	@SafeVarargs
	public ChainFeatureSpaceConverter(final IFeatureExtractor<Map<Feature, IValue>>...spaceConverters) {
		// Arrays.asList wraps the varargs array as a fixed-size list backed by that array.
		this(Arrays.asList(spaceConverters));
	}
	
	public ChainFeatureSpaceConverter(final List<IFeatureExtractor<Map<Feature, IValue>>> spaceConverters) {
		this.spaceConverters = spaceConverters;
	}
	
	@Override
	public Map<Feature, IValue> extract(Map<Feature, IValue> instance) {
		
		// With no converters, the input map itself is returned unchanged.
		for (final IFeatureExtractor<Map<Feature, IValue>> spaceConverter : spaceConverters) {
			instance = spaceConverter.extract(instance);
		}
		
		return instance;
	}
}
