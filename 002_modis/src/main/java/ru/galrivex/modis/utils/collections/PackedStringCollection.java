/*
 * Stores distinct strings in an open-addressing hash table with double hashing. Each slot of keys
 * holds either NO_KEY or the id of a string packed into one shared StringBuilder by
 * PackedStringArray. Subclasses keep their own per-slot arrays and are driven through a rehash by
 * three hooks called in order: refillValues, then copyValue for each moved string, then
 * endRefillAndCopyValues. String ids never change, because a rehash only moves slots and extends
 * the offset table, while the buffer only grows by appending.
 */
package ru.galrivex.modis.utils.collections;

import gnu.trove.impl.PrimeFinder;

import java.util.Arrays;
import java.util.Iterator;
import java.util.NoSuchElementException;

public abstract class PackedStringCollection implements Iterable<String> {
    protected static final int CAPACITY = 100_000;
    protected static final int BUFFER_LENGTH = 1_000_000;
    protected static final double LOAD_FACTOR = 0.5;
    protected static final double REHASH_FACTOR = 1.35;

    private static final int NO_KEY = -1;

    private int capacity; //must be always prime

    private PackedStringArray stringArray;
    private int[] keys; // array of stringArray's ids of size of capacity
    private double loadFactor;
    private int maxCapacityToRehash;

    /**
     * Capacity is the prime that PrimeFinder.nextPrime returns for expectedSize / loadFactor, so
     * 100_000 expected strings at 0.5 ask for at least 200_000 slots. fill gives the offset table
     * capacity + 1 entries.
     */
    public PackedStringCollection(int expectedSize, int bufferCapacity, double loadFactor) {
        this.loadFactor = loadFactor;
        stringArray = new PackedStringArray(bufferCapacity);
        computeNewCapacity(expectedSize);
        fill();
        computeMaxCapacityToRehash();
    }

    public int getSize() { return stringArray.getSize(); }

    public int getCapacity() { return capacity; }

    public int getBufferLength() {
        return stringArray.getBufferLength();
    }

    public String getStringById(int id) {
        return stringArray.getStringById(id);
    }

    /**
     * The rehash check runs before probing, so the returned slot belongs to the current keys
     * array. The result is a slot, not a string id, and an existing key is found again without
     * appending a second copy.
     */
    protected int put(String key) {
        rehashIfNeeded();
        int index = getIndexForInsertion(key);
        if (keys[index] == NO_KEY) {
            keys[index] = stringArray.appendToBuffer(key);
        }
        return index;
    }

    protected int getId(int index) {
        if (index >= 0 && index < capacity)
            return keys[index];
        return NO_KEY;
    }

    /**
     * Returns the slot holding key, or -(slot) - 1 for the free slot where the probe stopped;
     * getIndexForInsertion decodes that back into an insertion point. Masking the sign bit keeps
     * hash non-negative for the modulo.
     */
    protected int getIndex(String key) {
        int hash = (key.hashCode() & 0x7fffffff);
        int index = hash % capacity;
        if (keys[index] == NO_KEY) {
            return -index - 1;
        }

        //index=key <=> equal strings
        if (stringArray.equals(keys[index], key)) {
            return index;
        }

        // The step d lies in [1, capacity - 2], and because it is smaller than the prime capacity,
        // stepping by it visits every slot before repeating. Example: capacity 11 and hash 25 give
        // start 3 and d 8, so the probes are 3, 6, 9 and 1.
        int d = hash % (capacity - 2) + 1;
        //avoid endless loop
        int counter = 0;
        do {
            index -= d;
            if (index < 0) {
                index += capacity;
            }
            counter++;
        }
        //(keys[index]!=NO_KEY) means that there is object, but there are different keys (see what we do when rehashing)
        while (keys[index] != NO_KEY && !stringArray.equals(keys[index], key) && counter < capacity);

        // Because put rehashes before a string can fill the last slot, at least one slot stays
        // free. A probe for a missing key therefore ends on a free slot and returns it encoded.
        if (keys[index] == NO_KEY || counter >= capacity) {
            return -index - 1;
        }
        return index;
    }

    protected abstract void refillValues();

    protected abstract void copyValue(int oldIndex, int newIndex);

    protected abstract void endRefillAndCopyValues();

    private void fill() {
        stringArray.refill(capacity);
        fillKeys();
    }

    private void refill() {
        //refill keys and buffer
        stringArray.refill(capacity);
        fillKeys();
        //refill extra values depending on class extender
        refillValues();
    }

    private void fillKeys() {
        keys = new int[capacity];
        Arrays.fill(keys, NO_KEY);
    }

    private void computeNewCapacity(int expectedSize) {
        this.capacity = PrimeFinder.nextPrime((int) (expectedSize / loadFactor));
    }

    private void computeMaxCapacityToRehash() {
        maxCapacityToRehash = Math.min(capacity - 1, (int) (capacity * loadFactor));
    }

    private int getIndexForInsertion(String key) {
        int index = getIndex(key);
        return index >= 0 ? index : -index - 1;
    }

    private void rehashIfNeeded() {
        int size = stringArray.getSize();
        // size counts distinct strings, so with a threshold of 5 the put that would add a sixth
        // string rehashes first. Re-putting an existing key at that size also triggers it.
        boolean needRehash = size >= maxCapacityToRehash || size == capacity;
        if (needRehash) {
            int newCapacity = (int) (capacity * REHASH_FACTOR);
            rehash(newCapacity);
        }
    }

    /**
     * The argument is passed on as an expected size, so computeNewCapacity divides it by the load
     * factor again: capacity 11 at 0.5 becomes 14, then 28, and then PrimeFinder.nextPrime(28).
     */
    private void rehash(int newCapacity) {
        //fill information about old data
        int keys_[] = keys;

        computeNewCapacity(newCapacity);
        // refill must come after the old keys are saved and the capacity is updated: it replaces
        // keys, extends the offsets without moving existing ids, and lets the subclass set aside
        // its old values.
        refill();

        for (int i = 0; i < keys_.length; i++) {
            if (keys_[i] == NO_KEY) {
                //free spot
                continue;
            } else {
                //get string
                String key = getStringById(keys_[i]);
                int index = getIndexForInsertion(key);
                keys[index] = keys_[i];
                //rehashed data is on the same place with data in buffer
                copyValue(i, index);
            }
        }

        endRefillAndCopyValues();
        computeMaxCapacityToRehash();
    }

    @Override
    public Iterator<String> iterator() {
        return new PackedStringCollectionIterator();
    }

    /**
     * Walks the slots of keys in slot order and skips NO_KEY, so strings come out in hash order
     * rather than insertion order. keyIndex always rests on an occupied slot or at the end.
     */
    private class PackedStringCollectionIterator implements Iterator<String> {
        private int keyIndex;

        public PackedStringCollectionIterator() {
            keyIndex = 0;
            toNextIndex();
        }

        @Override
        public boolean hasNext() {
            return (keyIndex < keys.length);
        }

        @Override
        public String next() {
            if (!hasNext()) {
                throw new NoSuchElementException();
            }
            String value = getStringById(keys[keyIndex]);
            ++keyIndex;
            toNextIndex();
            return value;
        }

        private void toNextIndex() {
            while (keyIndex < keys.length && keys[keyIndex] == NO_KEY) {
                ++keyIndex;
            }
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException();
        }
    }


    /**
     * Strings sit back to back in one StringBuilder, and string id spans stringOffsets[id] to
     * stringOffsets[id + 1]. Appending "ab" and then "cde" gives offsets 0, 2, 5 and ids 0 and 1.
     */
    private class PackedStringArray {
        private StringBuilder stringBuffer;
        private int[] stringOffsets;
        private int size;

        private PackedStringArray(int bufferCapacity) {
            stringBuffer = new StringBuilder(bufferCapacity);
            size = 0;
            stringOffsets = new int[size];
        }

        private int getSize() {
            return size;
        }

        private int getBufferLength() {
            return stringBuffer.length();
        }

        private void refill(int newCapacity) {
            stringOffsets = Arrays.copyOf(stringOffsets, newCapacity + 1);
        }

        private int appendToBuffer(String str) {
            // The closing offset goes to index size + 1, so a table of capacity + 1 entries holds
            // at most capacity strings. This check fails before anything is written.
            if (size + 1 == stringOffsets.length) {
                throw new ArrayIndexOutOfBoundsException();
            }

            int id = size;
            //write offset of si-th string
            stringOffsets[size] = stringBuffer.length();
            //appending si-th string
            stringBuffer.append(str);
            //increase amount of elements
            ++size;
            //rewrite offset of (si + 1)-th element
            stringOffsets[size] = stringBuffer.length();

            return id;
        }

        private String getStringById(int id) {
            if (id >= 0 && id < size) {
                return stringBuffer.substring(stringOffsets[id], stringOffsets[id + 1]);
            } else {
                return null;
            }
        }

        /**
         * Compares in place against the buffer without building a substring; an id outside [0,
         * size) never matches.
         */
        private boolean equals(int id, String str) {
            if (id >= 0 && id < size) {
                int n = stringOffsets[id + 1] - stringOffsets[id];
                if (n != str.length())
                    return false;

                for (int i = stringOffsets[id], j = 0; j < n; ++i, ++j) {
                    if (stringBuffer.charAt(i) != str.charAt(j))
                        return false;
                }
                return true;
            }
            return false;
        }
    }
}
