/*
 * Associates an object with each string, keeping values in an Object array indexed by the same
 * slots as keys and casting on read. A missing key and a stored null both read as null.
 */
package ru.galrivex.modis.utils.collections;

import java.util.Arrays;

public final class PackedStringObjectMap<T> extends PackedStringCollection {
    public static final Object NO_VALUE = null;
    private Object[] values;
    private Object[] tempValues;

    public PackedStringObjectMap() { this(CAPACITY); }

    public PackedStringObjectMap(int expectedSize) { this(expectedSize, BUFFER_LENGTH); }

    public PackedStringObjectMap(int expectedSize, int bufferCapacity) { this(expectedSize, bufferCapacity, LOAD_FACTOR); }

    public PackedStringObjectMap(int expectedSize, int bufferCapacity, double loadFactor) {
        super(expectedSize, bufferCapacity, loadFactor);
        // The super constructor never calls the hooks, since only rehash does, so values is first
        // allocated here at the capacity the base class chose.
        fillValues();
    }

    public T get(String key) {
        int index = getIndex(key);
        if (index < 0) {
            return (T) NO_VALUE;
        }
        return (T) values[index];
    }

    public void put(String key, T value) {
        int index = put(key);
        values[index] = value;
    }

    private void fillValues() {
        values = new Object[getCapacity()];
        Arrays.fill(values, NO_VALUE);
    }

    @Override
    protected void refillValues() {
        tempValues = values;
        fillValues();
    }

    @Override
    protected void copyValue(int oldIndex, int newIndex) {
        values[newIndex] = tempValues[oldIndex];
    }

    @Override
    protected void endRefillAndCopyValues() {
        // Releases the old array so that it can be garbage collected.
        tempValues = null;
    }
}
