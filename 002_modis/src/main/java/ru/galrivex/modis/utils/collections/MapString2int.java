package ru.galrivex.modis.utils.collections;

import gnu.trove.impl.PrimeFinder;

import java.util.Arrays;

/**
 * Open-addressing hash map from String to int that uses double hashing. Keys are stored back to
 * back in one StringBuilder, and each table slot holds the string's ordinal in the offset array.
 */
public class MapString2int {
    public static double DEFAULTFACTOR = 0.5;
    public static double REHASHFACTOR = 1.35;

    private final int FREE = -1;
    private final int EMPTY = 0;

    private final int maxLength;

    //buffer for storing all strings consistently
    protected StringBuilder buffer;

    //offsets in buffer for every string
    protected int[] offset;

    //current position in array of offsets
    private int position;

    //array of keys, which value is index in `offset` array
    protected int[] keys;
    /**
     * A missing key reads back as EMPTY (0), so a stored 0 looks the same as an absent key.
     */
    private int[] values;
    private double loadFactor;
    private int capacity;
    private int maxCapacityToRehash;
    private int size;

    public MapString2int(int expectedSize, int maxLength) {
        this(expectedSize, maxLength, DEFAULTFACTOR);
    }

    public MapString2int(int expectedSize, int maxLength, double loadFactor) {
        this.maxLength = maxLength;
        this.loadFactor = loadFactor;
        computeNewCapacity(expectedSize);
        size = 0;
        computeMaxCapacityToRehash();

        buffer = new StringBuilder(this.maxLength);

        //we will append end offset
        offset = new int[capacity + 1];
        keys = new int[capacity];
        values = new int[capacity];

        position = 0;

        Arrays.fill(keys, FREE);
        Arrays.fill(values, EMPTY);
        Arrays.fill(offset, EMPTY);
    }

    protected void computeMaxCapacityToRehash() {
        // Always keeps at least one slot free so that probing meets FREE and stops. For example,
        // capacity 11 with factor 0.5 rehashes at 5 entries.
        maxCapacityToRehash = Math.min(capacity - 1, (int) (capacity * loadFactor));
    }

    protected void computeNewCapacity(int expectedSize) {
        // The table size is prime so the probe step visits every slot. For example, with
        // expectedSize 100 and factor 0.5 the next prime after 200 is taken.
        this.capacity = PrimeFinder.nextPrime((int) (expectedSize / loadFactor));
    }

    protected int saveToBuffer(String key) {
        //write to offsets
        offset[position] = buffer.length();
        buffer.append(key);
        offset[position + 1] = buffer.length();
        int index = position;
        //we stored one string
        position++;
        return index;
    }

    public void put(String key, int value) {
        //adding string
        int index = getIndexForInsertion(key);
        if (keys[index] == FREE) {
            keys[index] = saveToBuffer(key);
        } // just replace with new value

        saveValue(index, value);
        // Size also grows when an existing key is overwritten, so repeated puts of one key bring
        // the next rehash forward.
        size++;
        rehashIfNeeded();
    }


    protected void saveValue(int index, int value) {
        values[index] = value;
    }

    protected void rehashIfNeeded() {
        //perform rehash if we have too many objects
        boolean needRehash = size >= maxCapacityToRehash || capacity - size == 0;
        if (needRehash) {
            // The new size is passed in as an expected size and divided again by the load factor,
            // so the table grows by about 1.35 divided by the load factor each time.
            int newCapacity = (int) (capacity * REHASHFACTOR);
            rehash(newCapacity);
            computeMaxCapacityToRehash();
        }
    }

    protected void rehash(int newCapacity) {
        computeNewCapacity(newCapacity);
        //fill information about old data
        int keys_[] = keys;
        int values_[] = values;
        int offset_[] = offset;

        //allocate new arrays for table
        keys = new int[capacity];
        values = new int[capacity];
        offset = new int[capacity + 1];
        Arrays.fill(keys, FREE);
        Arrays.fill(values, EMPTY);
        Arrays.fill(offset, EMPTY);

        //fill new tables with old data
        for (int i = 0; i < keys_.length; i++) {
            if (keys_[i] == FREE) {
                //free spot
                continue;
            } else {
                int key_ = keys_[i];
                //get string
                String key = buffer.substring(offset_[key_], offset_[key_ + 1]);
                int index = getIndexForInsertion(key);
                keys[index] = key_;
                values[index] = values_[i];

                //rehashed data is on the same place with data in buffer
                offset[key_] = offset_[key_];
                offset[key_ + 1] = offset_[key_ + 1];
            }
        }
    }


    public int get(String key) {
        int index = getIndex(key);
        if (index < 0) {
            return EMPTY;
        } else {
            return values[index];
        }
    }

    protected int getIndexForInsertion(String key) {
        //NOTE you should be careful with this hash code, it is for java string,
        // for compatibility you should probably write your version!
        int length = keys.length;
        int hash = (key.hashCode() & 0x7fffffff);
        // The sign bit is masked off so the modulo result is never negative.
        int index = hash % length;
        if (keys[index] == FREE || (key.equals(buffer.substring(offset[keys[index]], offset[keys[index] + 1])))) {
            return index;
        }

        // The step lies in [1, length-2]. With a prime length it is coprime to the length, so the
        // probe sequence eventually covers the whole table.
        int d = hash % (length - 2) + 1;
        do {
            index -= d;
            if (index < 0) {
                index += length;
            }
        } while (keys[index] != FREE && (!key.equals(buffer.substring(offset[keys[index]], offset[keys[index] + 1]))));
        return index;
    }

    protected int getIndex(String key) {
        int length = keys.length;
        int hash = (key.hashCode() & 0x7fffffff);
        int index = hash % length;
        if (keys[index] == FREE) {
            return -1;
        }

        //index=key <=> equal strings
        if (key.equals(buffer.substring(offset[keys[index]], offset[keys[index] + 1]))) {
            return index;
        }

        int d = hash % (length - 2) + 1;
        //avoid endless loop
        int counter = 0;
        do {
            index -= d;
            if (index < 0) {
                index += length;
            }
            counter++;
        } while (keys[index] != FREE && (!key.equals(buffer.substring(offset[keys[index]], offset[keys[index] + 1])))
        //(keys[index]!=FREE) means that there is object, but there are different keys (see what we do when rehashing)
        && counter < keys.length);

        if (keys[index] != FREE && counter < keys.length) {
            return index;
        }
        return -1;
    }

    public void finish() {
        buffer.trimToSize();
    }

    public int getMaxLength() {
        return maxLength;
    }

    public int getCurrentLength() {
        return buffer.length();
    }
}
