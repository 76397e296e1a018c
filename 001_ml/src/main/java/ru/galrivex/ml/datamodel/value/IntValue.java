/*
 * Value holding an int; its text form is the plain decimal number, and it hashes to the int
 * itself.
 */
package ru.galrivex.ml.datamodel.value;

public class IntValue extends AbstractValue {
    private static final long serialVersionUID = 6949763760989190641L;

    private int data;

    public IntValue(int data) {
        this.data = data;
    }

    @Override
    public boolean hasInt() {
        return true;
    }

    @Override
    public int getInt() {
        return data;
    }

    @Override
    public String toString() {
        return Integer.toString(data);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Any IValue that reports an int can be equal, so this value equals another int-reporting
        // object with the same number, whatever its class.
        if (obj instanceof IValue && ((IValue) obj).hasInt()) {
            return ((IValue) obj).getInt() == data;
        } else {
            return false;
        }
    }
    
    @Override
    public int hashCode() {
        return getInt();
    }

    @Override
    public Type getFeatureType() {
        return Type.INTEGER;
    }
}
