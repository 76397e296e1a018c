/*
 * Converts a value to a primitive double by its declared Type rather than by its has* tests;
 * booleans map to 1 or 0.
 */
package ru.galrivex.ml.datamodel.value.cast;

import ru.galrivex.ml.datamodel.value.IValue;

public class IValueToDouble {


    public static final double valueToDouble(IValue value) {
        switch (value.getFeatureType()) {
        case DOUBLE:
            return value.getDouble();
        case BOOLEAN:
            return value.getBoolean() ? 1 : 0;
        case INTEGER:
            return value.getInt();
        default:
            // STRING and ANY land here, so even a numeric string is rejected.
            throw new ValueCastException("Cannot cast value with type: " + value.getFeatureType()
                    + " to double.");
        }
    }
}
