/*
 * Turns raw Java objects and strings into IValue instances. makeIValue picks a value class from
 * the object's runtime class, parseToValue(String) guesses int, then double, then string, and
 * parseToValue(String, Type) looks up a per-type parser in a static map filled once at class load.
 * Failures on the typed path surface as ValueCastException.
 */
package ru.galrivex.ml.datamodel.value;

import java.util.HashMap;
import java.util.Map;

import ru.galrivex.ml.datamodel.value.cast.ValueCastException;

public class ValueFactory {

    /**
     * Pairs a Type with the parsing from text into a value of that type; one instance for each
     * supported type is kept in the map below.
     */
    private interface IValueCreator {
        Type getType();

        IValue createValue(String value);
    }

    private static final IValueCreator intParser = new IValueCreator() {

        @Override
        public Type getType() {
            return Type.INTEGER;
        }

        @Override
        public IValue createValue(String value) {
            return new IntValue(Integer.parseInt(value));
        }

    };
    private static final IValueCreator doubleParser = new IValueCreator() {

        @Override
        public Type getType() {
            return Type.DOUBLE;
        }

        @Override
        public IValue createValue(String value) {
            return new DoubleValue(Double.parseDouble(value));
        }

    };
    private static final IValueCreator stringParser = new IValueCreator() {

        @Override
        public Type getType() {
            return Type.STRING;
        }

        @Override
        public IValue createValue(String value) {
            return new StringValue(value);
        }

    };
    private static final IValueCreator booleanParser = new IValueCreator() {

        @Override
        public Type getType() {
            return Type.BOOLEAN;
        }

        @Override
        public IValue createValue(String value) {
            // True spellings are "true" and "t" in any case, plus "1"; "false", "f" and "0" give
            // FALSE, and anything else, such as "yes", throws.
            if (value.equalsIgnoreCase("true") || value.equalsIgnoreCase("t")
                    || value.equals("1")) {
                return BooleanValue.TRUE;
            }
            if (value.equalsIgnoreCase("false") || value.equalsIgnoreCase("f")
                    || value.equals("0")) {
                return BooleanValue.FALSE;
            }
            throw new IllegalArgumentException(String.format(
                    "\"%s\" is incorrect for boolean type", value));
        }

    };
    /**
     * ANY has no parser, so isTypeSupported(ANY) is false.
     */
    private static Map<Type, IValueCreator> map = new HashMap<Type, IValueCreator>();

    static {
        map.put(Type.INTEGER, intParser);
        map.put(Type.STRING, stringParser);
        map.put(Type.DOUBLE, doubleParser);
        map.put(Type.BOOLEAN, booleanParser);
    }

    /**
     * <p>
     * Method creates IValue object from input value by type determination.
     * </p>
     * 
     * @param value
     *            input object for parse
     * @return {@link DoubleValue}, {@link IntValue}, {@link BooleanValue} or {@link StringValue}
     *         object depending on input value type
     */
    public static <T> IValue makeIValue(T value) {
        IValue result;
        // A null value matches no instanceof test and reaches the last branch, where
        // value.getClass() throws NullPointerException.
        if (value instanceof Boolean)
            result = BooleanValue.of((Boolean) value);
        else if (value instanceof Integer)
            result = new IntValue((Integer) value);
        else if (value instanceof Double)
            result = new DoubleValue((Double) value);
        else if (value instanceof String)
            result = new StringValue((String) value);
        else
            throw new ValueCastException("Unsupported input type: " + value.getClass());

        return result;
    }

    /**
     * Parses the string as an int, then as a double, falling back to a string value.
     */
    public static IValue parseToValue(String s) {
        try {
            // Int is tried first, so "42" becomes IntValue; "2147483648" overflows int and becomes
            // DoubleValue, as do "3.5" and "NaN", while "abc" falls through to StringValue.
            int i = Integer.parseInt(s);
            return new IntValue(i);
        } catch (NumberFormatException notIntegerException) {
            try {
                double d = Double.parseDouble(s);
                return new DoubleValue(d);
            } catch (NumberFormatException notDoubleException) {
                return new StringValue(s);
            }
        }
    }

    public static IValue parseToValue(String s, Type type) {
        try {
            // For a type with no entry, map.get returns null and the resulting
            // NullPointerException is wrapped too, so failures here arrive as ValueCastException,
            // including NumberFormatException and the boolean parser's IllegalArgumentException.
            return map.get(type).createValue(s);
        } catch (Exception e) {
            throw new ValueCastException(e);
        }
    }

    public static boolean isTypeSupported(Type type) {
        return map.containsKey(type);
    }

}
