/*
 * Gives code outside the package a way to create the package-private StringInstanceId.
 */
package ru.galrivex.ml.datamodel.identification;

public class StringIdFactory {
    public static IInstanceId getInstanceId(String id) {
        return new StringInstanceId(id);
    }
}
