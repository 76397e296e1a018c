/*
 * Converts a generic instance into the parallel arrays the maxent library expects, pairing each
 * feature name with its value narrowed to float.
 */
package ru.galrivex.ml.maxent;

import java.util.Map;

import ru.galrivex.ml.datamodel.Feature;
import ru.galrivex.ml.datamodel.IInstance;
import ru.galrivex.ml.datamodel.value.IValue;

final class MaxEntHelper {
	
	static final class MaxEntInstance
	{
	    private final String[] features;
	    private final float[] values;
	
	    public MaxEntInstance(String[] features, float[] values) {
	        this.features = features;
	        this.values = values;
	    }
	
	    public String[] getFeatures() {
	        return features;
	    }
	
	    public float[] getValues() {
	        return values;
	    }
	}
	
    public static MaxEntInstance toMaxEntInstance(IInstance instance) {
        // Both arrays are filled in the map's entry iteration order, so index i of features and
        // values describes the same feature; both getFeaturesValues calls must see a map of the
        // same size.
        String[] features = new String[instance.getFeaturesValues().size()];
        float[] values = new float[features.length];
        int index = 0;
        for (Map.Entry<Feature, IValue> entry : instance.getFeaturesValues().entrySet()) {
            features[index] = entry.getKey().getName();
            values[index] = (float) entry.getValue().getDouble();
            index++;
        }

        return new MaxEntInstance(features, values);
    }
}
