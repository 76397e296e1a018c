/*
 * Checks value creation and casting: ValueFactory parses text into the narrowest type that fits or
 * into a requested type, and wraps Java objects, while the casters convert among double, int and
 * string values and refuse what they cannot represent. IValueToDouble turns numeric and boolean
 * values into doubles but rejects strings.
 */
package ru.galrivex.ml.datamodel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

import ru.galrivex.ml.datamodel.value.BooleanValue;
import ru.galrivex.ml.datamodel.value.DoubleValue;
import ru.galrivex.ml.datamodel.value.IntValue;
import ru.galrivex.ml.datamodel.value.StringValue;
import ru.galrivex.ml.datamodel.value.Type;
import ru.galrivex.ml.datamodel.value.ValueFactory;
import ru.galrivex.ml.datamodel.value.cast.DoubleValueCaster;
import ru.galrivex.ml.datamodel.value.cast.IValueToDouble;
import ru.galrivex.ml.datamodel.value.cast.IntValueCaster;
import ru.galrivex.ml.datamodel.value.cast.StringValueCaster;
import ru.galrivex.ml.datamodel.value.cast.ValueCastException;

class ValueTest {

    @Test
    void factoryMakesTheValueTheTextOrObjectHolds() {
        // Without a type, "3" becomes an integer, "3.0" a double, and "3a", being no number, a
        // string.
        assertEquals(Type.INTEGER, ValueFactory.parseToValue("3").getFeatureType());
        assertEquals(Type.DOUBLE, ValueFactory.parseToValue("3.0").getFeatureType());
        assertEquals(Type.STRING, ValueFactory.parseToValue("3a").getFeatureType());
        // Boolean values are shared constants, so assertSame checks identity; "T" is read as true.
        assertSame(BooleanValue.TRUE, ValueFactory.parseToValue("T", Type.BOOLEAN));
        assertSame(BooleanValue.FALSE, ValueFactory.makeIValue(false));
        assertEquals(new DoubleValue(2.5), ValueFactory.parseToValue("2.5", Type.DOUBLE));
        assertEquals(new IntValue(7), ValueFactory.makeIValue(7));
        assertThrows(ValueCastException.class, () -> ValueFactory.parseToValue("yes", Type.BOOLEAN));
        assertThrows(ValueCastException.class, () -> ValueFactory.parseToValue("2.5", Type.INTEGER));
        // Parsing to Type.ANY and wrapping a Long are both refused, unlike int and boolean
        // objects.
        assertThrows(ValueCastException.class, () -> ValueFactory.parseToValue("1", Type.ANY));
        assertThrows(ValueCastException.class, () -> ValueFactory.makeIValue(7L));
    }

    @Test
    void castersConvertWhatTheyCanAndRefuseTheRest() {
        assertEquals(2.5, DoubleValueCaster.cast(new StringValue("2.5")).getDouble());
        assertEquals(3.0, DoubleValueCaster.cast(new IntValue(3)).getDouble());
        // canCast reports false for a boolean and cast on it throws, so the two agree here.
        assertFalse(DoubleValueCaster.canCast(BooleanValue.TRUE));
        assertThrows(ValueCastException.class, () -> DoubleValueCaster.cast(BooleanValue.TRUE));
        assertThrows(ValueCastException.class, () -> DoubleValueCaster.cast(new StringValue("many")));

        assertEquals(2, IntValueCaster.cast(new DoubleValue(2.0)).getInt());
        assertEquals(-4, IntValueCaster.cast(new StringValue("-4")).getInt());
        // A double converts to int only when whole: 2.0 gives 2, while 2.5 is refused.
        assertFalse(IntValueCaster.canCast(new DoubleValue(2.5)));
        assertThrows(ValueCastException.class, () -> IntValueCaster.cast(new DoubleValue(2.5)));

        assertEquals("true", StringValueCaster.cast(BooleanValue.TRUE).getString());
        assertEquals("1.0", StringValueCaster.cast(new DoubleValue(1.0)).getString());
        assertEquals("12", StringValueCaster.cast(new IntValue(12)).getString());

        assertEquals(1.0, IValueToDouble.valueToDouble(BooleanValue.TRUE));
        assertEquals(5.0, IValueToDouble.valueToDouble(new IntValue(5)));
        // Unlike DoubleValueCaster, which parsed the string "2.5", valueToDouble refuses the
        // string "5" yet maps true to 1.0.
        assertThrows(ValueCastException.class, () -> IValueToDouble.valueToDouble(new StringValue("5")));
    }
}
