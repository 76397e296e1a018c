/*
 * Converts any value that carries data to StringValue, checking string first, then boolean, int
 * and double.
 */
package ru.galrivex.ml.datamodel.value.cast;

import ru.galrivex.ml.datamodel.value.IValue;
import ru.galrivex.ml.datamodel.value.StringValue;

public class StringValueCaster {
    public static StringValue cast(IValue value) {
        if (value.hasString()) {
            return new StringValue(value.getString());
        } else if (value.hasBoolean()) {
            return cast(value.getBoolean());
        } else if (value.hasInt()) {
            return cast(value.getInt());
        } else if (value.hasDouble()) {
            return cast(value.getDouble());
        } else {
            throw new ValueCastException();
        }
    }

    public static StringValue cast(boolean value) {
        return new StringValue(Boolean.toString(value));
    }

    public static StringValue cast(double value) {
        // Double.toString is used rather than DoubleValue's formatter, so 2.0 becomes "2.0" here
        // while DoubleValue prints "2".
        return new StringValue(Double.toString(value));
    };

    public static StringValue cast(int value) {
        return new StringValue(Integer.toString(value));
    };

    public static boolean canCast(IValue value) {
        // Only a value with no data, such as a bare AbstractValue, is refused.
        return value.hasString() || value.hasBoolean() || value.hasDouble() || value.hasInt();
    }

}
