package ru.galrivex.modis.utils.collections.cache;

/**
 * Cache for storing (key;value)-pairs and retrieving values by key.
 */
public interface ICache<KEY, VAL> {
    /**
     * Storing may be refused, so a put does not guarantee a later get finds the value.
     */
    public void put(KEY key, VAL value);

    public VAL get(KEY key);
}
