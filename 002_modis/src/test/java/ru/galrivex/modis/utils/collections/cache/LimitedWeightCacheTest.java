/*
 * Checks that LimitedWeightCache refuses keys its predicate rejects, values heavier than the whole
 * limit and puts on a key already present, and that to fit a new entry it evicts the lightest
 * entries first, going on to heavier ones while the total still exceeds the limit.
 */
package ru.galrivex.modis.utils.collections.cache;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

/** Keys starting with "x" are refused; an entry weighs its value's length; the cache holds weight 10. */
class LimitedWeightCacheTest {

    private final LimitedWeightCache<String, String> cache =
            new LimitedWeightCache<>(key -> !key.startsWith("x"), String::length, 10);

    @Test
    void evictsLightestEntriesToFitNewOne() {
        cache.put("a", "aaaa");
        cache.put("b", "bbb");
        // a and b weigh 4+3=7; adding c (5) would make 12, and dropping b, the lightest, leaves
        // 4+5=9 within 10.
        cache.put("c", "ccccc");

        assertEquals("aaaa", cache.get("a"));
        assertNull(cache.get("b"));
        assertEquals("ccccc", cache.get("c"));
    }

    @Test
    void refusesRejectedKeysTooHeavyValuesAndReplacements() {
        cache.put("x1", "x");
        cache.put("big", "12345678901");
        cache.put("a", "first");
        // The put on an existing key is ignored, so get still returns the first value.
        cache.put("a", "second");

        assertNull(cache.get("x1"));
        assertNull(cache.get("big"));
        assertEquals("first", cache.get("a"));
    }

    @Test
    void evictsHeavierEntriesWhenTheLighterOnesDoNotMakeRoom() {
        cache.put("a", "aaaaaa");
        cache.put("b", "bbbb");
        // a and b already fill 10; dropping b (4) leaves 6+5=11, still over, so a goes too and
        // only c remains.
        cache.put("c", "ccccc");

        assertNull(cache.get("a"));
        assertNull(cache.get("b"));
        assertEquals("ccccc", cache.get("c"));
    }
}
