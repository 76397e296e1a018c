/*
 * Value holding a string, which may be null; toString returns the string itself, so it can return
 * null.
 */
package ru.galrivex.ml.datamodel.value;

import java.util.Objects;

public class StringValue extends AbstractValue {

    private static final long serialVersionUID = -1283874243753458958L;
    private String data;

    public StringValue(String data) {
        this.data = data;
    }

    @Override
    public boolean hasString() {
        return true;
    }

    @Override
    public String getString() {
        return data;
    }

    @Override
    public String toString() {
        return data;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Equality is by content with any IValue that reports a string, not only with another
        // StringValue.
        if (obj instanceof IValue && ((IValue) obj).hasString()) {
            // A null data field is compared null-safely here and in hashCode.
            return Objects.equals(data, ((IValue) obj).getString());
        } else {
            return false;
        }
    }
    
    @Override
    public int hashCode() {
        // Objects.hashCode gives 0 for a null string, so a value holding null can still be hashed.
        return Objects.hashCode(getString());
    }

    @Override
    public Type getFeatureType() {
        return Type.STRING;
    }
}
