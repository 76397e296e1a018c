/*
 * Compares doubles within a tolerance; with eps 1e-9, 1.0 and 1.0000000005 count as equal.
 */
package ru.galrivex.modis.utils;

/**
 *  Utils for comparing doubles
 *
 */
public class DoubleUtils {
    public static boolean doubleEquals(double x, double y, double eps) {
        return Math.abs(x - y) <= eps;
    }

    public static boolean doubleNanoEquals(double x, double y) {
        return doubleEquals(x, y, 1e-9);
    }
}
