package ru.galrivex.modis.utils.collections.cache;

/**
 * Interface for computing weight of cache entries.
 */
public interface IEntryWeightComputer<T> {
    /**
     * Weights are charged against the cache's max weight, so they should be non-negative and
     * consistently scaled.
     */
    public long computeEntryWeight(T entry);
}
