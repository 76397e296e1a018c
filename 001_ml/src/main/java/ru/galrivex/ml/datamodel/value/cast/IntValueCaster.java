/*
 * Converts values, strings and doubles to IntValue. cast(IValue) tries a string parsed by
 * Integer.parseInt, then an int, then a double that must be whole and within int range, and throws
 * ValueCastException for anything else.
 */
package ru.galrivex.ml.datamodel.value.cast;

import ru.galrivex.ml.datamodel.value.IValue;
import ru.galrivex.ml.datamodel.value.IntValue;

public class IntValueCaster {
    public static IntValue cast(IValue value) {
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
        return isStringRepresentation(value) || isDoubleRepresentation(value) || value.hasInt();
    }

    /**
     * Integer.parseInt accepts only plain integers, so "3.0" fails here, and through cast(IValue)
     * a StringValue holding "3.0" ends at the throw.
     */
    public static IntValue cast(String string) {
        try {
            return cast(Integer.parseInt(string));
        } catch (NumberFormatException e) {
            throw new ValueCastException(e);
        }
    }

    public static boolean canCast(String string) {
        try {
            Integer.parseInt(string);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static IntValue cast(double value) {
        if (canCast(value) && value >= Integer.MIN_VALUE && value <= Integer.MAX_VALUE) {
            // A whole double outside the int range still passes canCast, so the range is checked
            // here before the (int) cast; for example, 1e10 is rejected.
            return cast((int) Math.round(value));
        }
        throw new ValueCastException();
    };

    public static boolean canCast(double doubleValue) {
        // Math.round returns a long, which is compared back as a double: 2.0 gives 2 and passes,
        // 2.5 gives 3 and fails, and NaN gives 0 and fails.
        return Math.round(doubleValue) == doubleValue;
    }


    public static IntValue cast(int i) {
        return new IntValue(i);
    }
    
    private static boolean isDoubleRepresentation(IValue value) {
        if (value.hasDouble()) {
            return canCast(value.getDouble());
        } else {
            return false;
        }
    }

    /**
     * A string that is not an int yields false here, which lets cast(IValue) go on to the int and
     * double checks.
     */
    private static boolean isStringRepresentation(IValue value) {
        if (value.hasString()) {
            return canCast(value.getString());
        } else {
            return false;
        }
    }
}
