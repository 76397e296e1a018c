/*
 * Holds an instance's id and an immutable map from feature to value. The map is built either as a
 * copy of a given map or from a single feature-value pair, and it answers every lookup.
 */
package ru.galrivex.ml.datamodel;

import com.google.common.collect.ImmutableMap;

import java.util.Map;

import ru.galrivex.ml.datamodel.identification.IInstanceId;
import ru.galrivex.ml.datamodel.value.IValue;

/**
* Инстанс датасета.
*

 */

public class Instance extends AbstractInstance {

	private static final long serialVersionUID = -5770815451286272730L;
	private final Map<Feature, IValue> feature2value;
	
	public Instance(IInstanceId id, Map<Feature, IValue> feature2value) {
		super(id);
		// ImmutableMap.copyOf keeps later changes to the caller's map out and throws
		// NullPointerException on null keys or values.
		this.feature2value = ImmutableMap.copyOf(feature2value);
	}
	
	public Instance(IInstanceId id, Feature feature, IValue value) {
		super(id);
		this.feature2value = ImmutableMap.of(feature, value);
	}

	@Override
	public IValue getFeatureValue(Feature feature) {
		// Returns null for a feature that is absent; hasFeature tells this case apart.
		return feature2value.get(feature);
	}

	@Override
	public Map<Feature, IValue> getFeaturesValues() {
		return feature2value;
	}

	@Override
	public boolean hasFeature(Feature feature) {
		return feature2value.containsKey(feature);
	}

	@Override
	public String toString() {
		return "Instance[id=" + getId().getStringId() + ", " + feature2value.toString() + "]"; 
	}

}
