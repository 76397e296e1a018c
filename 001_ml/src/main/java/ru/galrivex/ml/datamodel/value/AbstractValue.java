/*
 * Base value that carries no data: every has* check returns false and every getter throws
 * UnsupportedOperationException, so each subclass overrides just the has/get pair for its own
 * kind. Callers test the has* method before calling the matching getter.
 */
package ru.galrivex.ml.datamodel.value;

public class AbstractValue implements IValue {

    private static final long serialVersionUID = -6576487815718740849L;

    @Override
    public boolean hasDouble() {
        return false;
    }

    @Override
    public double getDouble() {
        // The message starts with toString(), so the text form of the subclass shows which value
        // was read the wrong way.
        throw new UnsupportedOperationException(toString() + " has no double value");
    }

    @Override
    public boolean hasString() {
        return false;
    }

    @Override
    public String getString() {
        throw new UnsupportedOperationException(toString() + " has no String value");
    }

    @Override
    public boolean hasInt() {
        return false;
    }

    @Override
    public int getInt() {
        throw new UnsupportedOperationException(toString() + " has no int value");
    }

    @Override
    public boolean hasBoolean() {
        return false;
    }

    @Override
    public boolean getBoolean() {
        throw new UnsupportedOperationException(toString() + " has no boolean value");
    }

    @Override
    public Type getFeatureType() {
        // ANY stays in effect for a value that no subclass narrows to a kind.
        return Type.ANY;
    }
}
