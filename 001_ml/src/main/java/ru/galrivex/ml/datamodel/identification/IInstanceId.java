/*
 * Marker type for ids that identify instances; it adds nothing to Id.
 */
package ru.galrivex.ml.datamodel.identification;

public interface IInstanceId extends Id {
}
