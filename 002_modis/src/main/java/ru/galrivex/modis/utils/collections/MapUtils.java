package ru.galrivex.modis.utils.collections;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapUtils {
    /**
     * Return keys sorted in order of corresponding values in the map
     */
    public static <K, V extends Comparable<? super V>> List<K> getSortedByValueKeys(final Map<? extends K, V> map) {
        List<K> sortedKeys = new ArrayList<K>(map.keySet());
        Collections.sort(sortedKeys,
                new Comparator<K>() {
                    public int compare(K o1, K o2) {
                        return map.get(o1).compareTo(map.get(o2));
                    }
                });
        return sortedKeys;
    }

    /**
     * Get the key with max corresponding value
     */
    public static <K, V extends Comparable<? super V>> K getKeyWithMaxValue(Map<K, V> map) {
        K maxKey = null;
        V maxValue = null;
        for (Map.Entry<K, V> e : map.entrySet()) {
            if (maxValue == null || e.getValue().compareTo(maxValue) > 0) {
                maxValue = e.getValue();
                maxKey = e.getKey();
            }
        }
        return maxKey;
    }

    /**
     * Get the list of keys with the maximal values
     *
     * @param listSize - maximal list size (if it is greater than map size
     *                 returned list will have map size elements)
     */
    public static <K, V extends Comparable<? super V>> List<K> getKeyListWithMaxValue(Map<K, V> map, int listSize) {
        assert listSize >= 0;
        assert map != null;
        List<K> sortedKeys = getSortedByValueKeys(map);
        int resultSize = Math.min(listSize, sortedKeys.size());
        List<K> answer = new ArrayList<K>(resultSize);

        for (int i = sortedKeys.size() - 1; i >= 0 && listSize > 0; i--, listSize--) {
            answer.add(sortedKeys.get(i));
        }
        return answer;
    }

    /**
     * Get map that corresponds to the initial map restricted to the set keySet.
     */

    public static <K, V> Map<K, V> getProjection(Map<K, V> map, Collection<K> keySet) {
        assert map != null;
        assert keySet != null;
        Map<K, V> representation = new HashMap<K, V>();
        if (keySet != null) {
            for (K key : keySet) {
                if (map.containsKey(key)) {
                    representation.put(key, map.get(key));
                }
            }
        }
        return representation;
    }

    /**
     * Get all values stored in the map that are assigned to the keys of keySet
     */
    public static <K, V> Collection<V> getValues(Map<K, V> map, Collection<K> keySet) {
        Collection<V> values = new ArrayList<V>();
        if (keySet != null) {
            for (K key : keySet) {
                if (map.containsKey(key)) {
                    values.add(map.get(key));
                }
            }
        }
        return values;
    }

}
