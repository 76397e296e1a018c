/*
 * Static helpers that copy an array, the first part of a collection or an Iterable into new sets
 * and lists, in iteration order.
 */
package ru.galrivex.modis.utils.collections;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CollectionsUtils {
    /**
     * A null array gives an empty set, and repeated elements collapse into one.
     */
    public static <T> Set<T> getSetFromArray(T[] array) {
        Set<T> result = new HashSet<T>();
        if (array != null) {
            for (T t : array) {
                result.add(t);
            }
        }
        return result;
    }

    /**
     * Take the first k elements of the collection
     */
    public static <T> List<T> getFirstK(Collection<T> list, int k) {
        // If k is larger than the collection, every element is returned; if k is zero, the result
        // is an empty list.
        if (k < 0) {
            throw new IndexOutOfBoundsException();
        }
        List<T> result = new ArrayList<T>(k);
        int i = 0;
        for (T e : list) {
            if (i >= k) {
                break;
            }
            result.add(e);
            i++;
        }

        return result;
    }

    public static <T> List<T> toList(Iterable<T> iterable) {
        List<T> answer = new ArrayList<T>();
        for (T t : iterable) {
            answer.add(t);
        }
        return answer;
    }
}
