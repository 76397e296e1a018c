/*
 * Boolean value with two shared instances, TRUE and FALSE; the private constructor forces callers
 * through of() or the constants, so at most these two objects exist.
 */
package ru.galrivex.ml.datamodel.value;

public class BooleanValue extends AbstractValue {
    private static final long serialVersionUID = 2263877095322774496L;
    
    public static final BooleanValue FALSE = new BooleanValue(false);
    public static final BooleanValue TRUE = new BooleanValue(true);
    
    public static BooleanValue of(boolean data) {
        return data ? TRUE : FALSE;
    }

    private boolean data;

    private BooleanValue(boolean data) {
        this.data = data;
    }

    @Override
    public boolean hasBoolean() {
        return true;
    }

    @Override
    public boolean getBoolean() {
        return data;
    }

    @Override
    public String toString() {
        return Boolean.toString(data);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Any IValue that reports a boolean can be equal, not only a BooleanValue, so equality is
        // by content across classes.
        if (obj instanceof IValue && ((IValue) obj).hasBoolean()) {
            return ((IValue) obj).getBoolean() == data;
        } else {
            return false;
        }
    }
    
    @Override
    public int hashCode() {
        // 1231 and 1237 are the codes Boolean.hashCode uses, so TRUE hashes like Boolean.TRUE and
        // FALSE like Boolean.FALSE.
        return getBoolean() ? 1231 : 1237;
    }

    @Override
    public Type getFeatureType() {
        return Type.BOOLEAN;
    }
    
}
