package ru.galrivex.modis.utils.collections.cache;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Simple thread-safe cache, which has max weight of its entries.
 */

public class LimitedWeightCache<KEY, VAL> implements ICache<KEY, VAL> {
    private IAcceptor<KEY> acceptor;

    private IEntryWeightComputer<VAL> weightComputer;

    private ConcurrentHashMap<KEY, VAL> cacheMap;

    private LimitedWeightList<KEY> weightedKeys;

    /**
     * Constructor.
     *
     * @param acceptor       computes whether given cache key is allowed (acceptable) in this cache.
     * @param weightComputer computes weight for new cache entries during cache entries storing.
     * @param maxWeight      max cache dump size (weight).
     */
    public LimitedWeightCache(IAcceptor<KEY> acceptor, IEntryWeightComputer<VAL> weightComputer, long maxWeight) {
        this.acceptor = acceptor;
        this.weightComputer = weightComputer;
        cacheMap = new ConcurrentHashMap<>();
        weightedKeys = new LimitedWeightList<>(maxWeight);
    }

    /**
     * Places new entry to the cache.
     * If key is already in cache or new entry does not fit in free space then entry is not placed to the cache.
     *
     * @param key   cache key.
     * @param value cached value.
     */
    public void put(KEY key, VAL value) {
        if (acceptor.accept(key)) {
            tryToPut(key, value);
        }
    }

    /**
     * Synchronized so the contains check, eviction and insertion happen as one step; get reads the
     * concurrent map without this lock.
     */
    private synchronized void tryToPut(KEY key, VAL value) {
        // An existing entry is never replaced, even if the new value differs, so the stored weight
        // stays consistent with the list.
        if (cacheMap.containsKey(key)) {
            return;
        }

        long entryWeight = weightComputer.computeEntryWeight(value);
        // May evict entries, lightest first, from cacheMap before returning true; on false nothing
        // is evicted.
        if (!weightedKeys.freeSpaceToFit(entryWeight, cacheMap)) {
            return;
        }

        weightedKeys.add(key, entryWeight);
        cacheMap.put(key, value);
    }

    /**
     * Gets cache entry value by key.
     *
     * @param key cache key.
     * @return cache entry value or null if cache does not contains entry with this key or cache can not store key with this value.
     */
    public VAL get(KEY key) {
        // Rejected keys were never stored, so the map lookup is skipped.
        if (!acceptor.accept(key)) {
            return null;
        }
        return cacheMap.get(key);
    }
}
