/*
 * Converts values, strings and numbers to DoubleValue. cast(IValue) tries, in order, a string that
 * parses as a double, then an int, then a double, and throws ValueCastException otherwise;
 * canCast(IValue) accepts the same cases.
 */
package ru.galrivex.ml.datamodel.value.cast;

import ru.galrivex.ml.datamodel.value.DoubleValue;
import ru.galrivex.ml.datamodel.value.IValue;

public class DoubleValueCaster {
    public static DoubleValue cast(IValue value) {
        // A string that does not parse, such as "abc", is not taken here and, since strings report
        // no int or double, ends at the throw; booleans also throw.
        if (isStringRepresentation(value)) {
            return cast(value.getString());
        } else if (value.hasInt()) {
            return cast(value.getInt());
        } else if (value.hasDouble()) {
            return cast(value.getDouble());
        } else {
            throw new ValueCastException();
        }
    }

    public static boolean canCast(IValue value) {
        return isStringRepresentation(value) || value.hasDouble() || value.hasInt();
    }

    public static DoubleValue cast(String string) {
        try {
            // Double.parseDouble accepts forms such as "1e3" and "NaN", so those cast
            // successfully.
            return cast(Double.parseDouble(string));
        } catch (NumberFormatException e) {
            throw new ValueCastException(e);
        }
    }

    public static boolean canCast(String string) {
        try {
            Double.parseDouble(string);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static DoubleValue cast(double value) {
        return new DoubleValue(value);
    };

    public static DoubleValue cast(int value) {
        return new DoubleValue((double) value);
    };

    private static boolean isStringRepresentation(IValue value) {
        return value.hasString() && canCast(value.getString());
    }
}
