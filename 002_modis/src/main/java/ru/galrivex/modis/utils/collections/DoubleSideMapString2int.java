/*
 * Extends the string-to-int hash map with a reverse table from each stored value to the id of its
 * string in the shared buffer. The table is filled whenever a value is saved.
 */
package ru.galrivex.modis.utils.collections;

import java.util.Arrays;

public class DoubleSideMapString2int extends MapString2int {
    private final int delta = 20;
    private final int defaultVal = -1;
    // additional array for the reverse map: value -> string id
    private int[] value2key;


    public DoubleSideMapString2int(int expectedSize, int maxLength, int maxValue) {
        super(expectedSize, maxLength);
        value2key = new int[maxValue + delta];
        Arrays.fill(value2key, defaultVal);
    }

    //fill second map
    @Override
    protected void saveValue(int index, int value) {
        super.saveValue(index, value);
        // Values must lie in [0, maxValue + 20), or this store throws. When two strings share a
        // value, the string saved later wins.
        value2key[value] = keys[index];
    }

    public String getStringByValue(int value) {
        if (value < 0 || value >= value2key.length) {
            return null;
        } else {
            int key = value2key[value];
            if (key < 0){
                return null;
            }
            return buffer.substring(offset[key], offset[key + 1]);
        }
    }
}
