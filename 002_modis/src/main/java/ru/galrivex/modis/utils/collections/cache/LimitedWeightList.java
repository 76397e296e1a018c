package ru.galrivex.modis.utils.collections.cache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 *  List of items with weights. Could free space in cache for new weight value.
 */

class LimitedWeightList<KEY> {
    private List<WeightedKey> weightedKeys = new ArrayList<>();

    private long freeWeight;

    private final long maxWeight;

    public LimitedWeightList(long freeWeight) {
        this.freeWeight = freeWeight;
        this.maxWeight = freeWeight;
    }

    /**
     * If there are not enough space to fit new value in such a cache, then false is returned and nothing changes in the cache.
     * Removes entries with minimal weight until there are space to fit object with weight requiredWeight.
     *
     * @param requiredWeight  weight of value which cache should be able to store.
     * @param cache           could be updated during remove operation.
     * @return true if there is now enough free space for requiredWeight, false otherwise.
     */
    public boolean freeSpaceToFit(long requiredWeight, Map<KEY, ?> cache) {
        // An entry heavier than the whole cache can never fit, even after evicting everything.
        if (maxWeight < requiredWeight) {
            return false;
        }

        // The list is sorted by descending weight, so walking from the end visits the lightest
        // entries first.
        int firstDeletedEntry = weightedKeys.size() - 1;
        then: {
            // First pass only simulates eviction, so a failing call leaves the cache unchanged.
            long possibleWeight = freeWeight;
            while (firstDeletedEntry >= 0 && possibleWeight < requiredWeight) {
                long weightIncrement = weightedKeys.get(firstDeletedEntry).getWeight();
                possibleWeight += weightIncrement;
                firstDeletedEntry--;
            }
            if (possibleWeight < requiredWeight) {
                return false;
            }
        } // next loop works on same entries that were before. So if possibleWeight >= requiredWeight then firstDeletedEntry is correct.

        // Removes exactly the entries counted in the first pass, from the lightest upward.
        for (int i = weightedKeys.size() - 1; i > firstDeletedEntry; i--) {
            WeightedKey removedEntry = weightedKeys.remove(i);
            freeWeight += removedEntry.getWeight();
            cache.remove(removedEntry.getKey());
        }
        return true;
    }

    /**
     * Adds entry with specified weight.
     *
     * @param key    entry key.
     * @param weight entry weight.
     */
    public void add(KEY key, long weight) {
        WeightedKey newEntry = new WeightedKey(key, weight);
        // Equal weights compare as equal, so the search lands on any entry of that weight, not a
        // specific key.
        int insertionPoint = Collections.binarySearch(weightedKeys, newEntry);
        if (insertionPoint < 0) {
            insertionPoint = -insertionPoint - 1;
        } else {
            // Skips only an entry with the same key and weight found at that exact index; another
            // key of equal weight is inserted beside it.
            if (newEntry.equals(weightedKeys.get(insertionPoint))) {
                return;
            }
        }
        weightedKeys.add(insertionPoint, newEntry);
        // Free weight only decreases here; callers must call freeSpaceToFit first, or it can go
        // negative.
        freeWeight -= weight;
    }

    class WeightedKey implements Comparable<WeightedKey> {

        private KEY key;

        private long weight;

        public WeightedKey(KEY key, long weight) {
            this.key = key;
            this.weight = weight;
        }

        public long getWeight() {
            return weight;
        }

        public KEY getKey() {
            return key;
        }

        public boolean equals(Object second) {
            if (second instanceof LimitedWeightList.WeightedKey) {
                WeightedKey cast = (WeightedKey)second;
                return cast.getWeight() == getWeight() && getKey().equals(cast.getKey());
            }
            return false;
        }


        public int compareTo(WeightedKey wp) {
            // Reversed order: heavier entries sort first, keeping the lightest at the end of the
            // list.
            return weight < wp.weight ? 1 : weight == wp.weight ? 0 : -1;
        }

    }


}
