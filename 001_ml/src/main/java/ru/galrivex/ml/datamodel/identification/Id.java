/*
 * Serializable id whose only operation gives the id as a string.
 */
package ru.galrivex.ml.datamodel.identification;

import java.io.Serializable;

public interface Id extends Serializable {
    String getStringId();
}
