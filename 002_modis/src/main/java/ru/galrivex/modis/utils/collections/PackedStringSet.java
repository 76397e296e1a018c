/*
 * A set of distinct strings with no per-slot data, so all three rehash hooks do nothing.
 */
package ru.galrivex.modis.utils.collections;

public final class PackedStringSet extends PackedStringCollection {
    public PackedStringSet() { this(CAPACITY); }

    public PackedStringSet(int expectedSize) { this(expectedSize, BUFFER_LENGTH); }

    public PackedStringSet(int expectedSize, int bufferCapacity) { this(expectedSize, bufferCapacity, LOAD_FACTOR); }

    public PackedStringSet(int expectedSize, int bufferCapacity, double loadFactor) {
        super(expectedSize, bufferCapacity, loadFactor);
    }

    public int add(String value) {
        int index = put(value);
        // Returns the string's id, its position in insertion order starting from 0, rather than
        // its slot. Adding an existing string returns its original id.
        return getId(index);
    }

    public boolean contains(String value) {
        int index = getIndex(value);
        return (index >= 0);
    }

    @Override
    protected void refillValues() {}

    @Override
    protected void copyValue(int oldIndex, int newIndex) {}

    @Override
    protected void endRefillAndCopyValues() {}
}
