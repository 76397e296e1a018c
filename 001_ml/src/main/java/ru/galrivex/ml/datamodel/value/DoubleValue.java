/*
 * Value holding a double, with a text form produced by one shared NumberFormat for the default
 * locale. Equality accepts any IValue that reports a double.
 */
package ru.galrivex.ml.datamodel.value;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class DoubleValue extends AbstractValue {

    private static final long serialVersionUID = 8892046016145191637L;
    /**
     * NumberFormat is not thread-safe, so every use of this shared instance is synchronized in
     * toString.
     */
    private static final NumberFormat decimalFormat = DecimalFormat.getInstance();

    static {
        decimalFormat.setGroupingUsed(false);
        // The default maximum of three fraction digits remains, so 2.0 prints as "2" and 1.23456
        // as "1.235" under a locale using a dot.
        decimalFormat.setMinimumFractionDigits(0);
    }

    private double data;

    public DoubleValue(double data) {
        this.data = data;
    }

    @Override
    public boolean hasDouble() {
        return true;
    }

    @Override
    public double getDouble() {
        return data;
    }

    @Override
    public String toString() {
        synchronized (decimalFormat) {
            return decimalFormat.format(data);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof IValue && ((IValue) obj).hasDouble()) {
            // Double.compare makes NaN equal to NaN and keeps 0.0 and -0.0 apart, matching the
            // bit-based hashCode below.
            return Double.compare(((IValue) obj).getDouble(), data) == 0;
        } else {
            return false;
        }
    }
    
    @Override
    public int hashCode() {
        // Folds the 64 bits into 32 the same way Double.hashCode does.
        long bits = Double.doubleToLongBits(getDouble());
        return (int)(bits ^ (bits >>> 32));
    }

    @Override
    public Type getFeatureType() {
        return Type.DOUBLE;
    }
}
