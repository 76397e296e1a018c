/*
 * Associates an int with each string through a values array indexed by the same slots as keys. An
 * absent key reads as NO_VALUE, 0, which cannot be told apart from a stored 0.
 */
package ru.galrivex.modis.utils.collections;

import java.util.Arrays;

public final class PackedStringIntMap extends PackedStringCollection {
    public static final int NO_VALUE = 0;
    private int[] values;
    private int[] tempValues;

    public PackedStringIntMap() { this(CAPACITY); }

    public PackedStringIntMap(int expectedSize) { this(expectedSize, BUFFER_LENGTH); }

    public PackedStringIntMap(int expectedSize, int bufferCapacity) { this(expectedSize, bufferCapacity, LOAD_FACTOR); }

    public PackedStringIntMap(int expectedSize, int bufferCapacity, double loadFactor) {
        super(expectedSize, bufferCapacity, loadFactor);
        fillValues();
    }

    public int get(String key) {
        int index = getIndex(key);
        if (index < 0) {
            return NO_VALUE;
        }
        return values[index];
    }

    public void put(String key, int value) {
        int index = put(key);
        values[index] = value;
    }

    private void fillValues() {
        values = new int[getCapacity()];
        Arrays.fill(values, NO_VALUE);
    }

    @Override
    protected void refillValues() {
        // During a rehash the old array is kept in tempValues, and a new one is sized from
        // getCapacity, which already holds the new capacity. copyValue then moves each entry from
        // its old slot to its new one.
        tempValues = values;
        fillValues();
    }

    @Override
    protected void copyValue(int oldIndex, int newIndex) {
        values[newIndex] = tempValues[oldIndex];
    }

    @Override
    protected void endRefillAndCopyValues() {
        tempValues = null;
    }
}
