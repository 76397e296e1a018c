/*
 * Maps int ids in [0, idCount) to strings: put records, for each id, the index that StringById.add
 * returns, and get reads the string back through that index.
 */
package ru.galrivex.modis.utils.collections;

import java.util.Arrays;

public class MapInt2String {
    StringById stringById;
    int[] denseId2index;

    public MapInt2String(int idCount, int maxLength) {
        stringById = new StringById(idCount, maxLength);
        denseId2index = new int[idCount];
        Arrays.fill(denseId2index, -1);
    }

    public void put(int id, String value) {
        // An id outside [0, idCount) throws ArrayIndexOutOfBoundsException. Putting the same id
        // again points it at the newly added string.
        denseId2index[id] = stringById.add(value);
    }

    public void finish() {
        stringById.finish();
    }

    public int getMaxLength() {
        return stringById.getMaxLength();
    }

    public int getCurrentLength() {
        return stringById.getCurrentLength();
    }

    public String get(int id) {
        int index = denseId2index[id];
        return stringById.get(index);
    }
}
