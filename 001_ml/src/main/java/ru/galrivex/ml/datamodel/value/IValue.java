/*
 * Common value contract: a has* test for each kind of data, the matching getter, and the value's
 * declared Type.
 */
package ru.galrivex.ml.datamodel.value;

import java.io.Serializable;

public interface IValue extends Serializable {
    boolean hasDouble();
    double getDouble();
    boolean hasString();
    String getString();
    boolean hasInt();
    int getInt();
    boolean hasBoolean();
    boolean getBoolean();

    Type getFeatureType();
}
