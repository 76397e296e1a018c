package ru.galrivex.modis.utils.collections.cache;

/**
 * Decides whether a key is allowed in a cache.
 */
public interface IAcceptor<T> {
    /**
     * Returning false keeps the key out of the cache entirely: it is never stored and get returns
     * null for it.
     */
    public boolean accept(T key);
}
