/*
 * Fills the packed string set and maps far past their starting size of 2 and checks that ids,
 * membership, values and iteration survive every rehash and overwrite. A bounded priority queue of
 * capacity three is checked for which elements it keeps and for its smallest.
 */
package ru.galrivex.modis.utils.collections;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

/** Small expected sizes make every structure rehash many times while it is filled. */
class PackedStringCollectionsTest {

    private static final int WORDS = 500;

    /**
     * Even indexes give non-ASCII words and odd ones ASCII words, so "w0" and the bare "слово"
     * never occur.
     */
    private static String word(int i) {
        return i % 2 == 0 ? "слово" + i : "w" + i;
    }

    @Test
    void setGivesStableIdsInInsertionOrderAcrossRehashes() {
        PackedStringSet set = new PackedStringSet(2);
        Set<String> expected = new HashSet<>();
        for (int i = 0; i < WORDS; i++) {
            // add returns the new string's id, equal to its insertion index; adding an existing
            // word returns its old id, as for word(7) below.
            assertEquals(i, set.add(word(i)));
            expected.add(word(i));
        }
        assertEquals(7, set.add(word(7)));
        assertEquals(WORDS, set.getSize());
        assertTrue(set.contains(word(WORDS - 1)) && set.contains(word(0)));
        // "" and "слово" are prefixes of stored words but were never added.
        assertFalse(set.contains("w0") || set.contains("") || set.contains("слово"));
        assertEquals(word(123), set.getStringById(123));

        Set<String> iterated = new HashSet<>();
        set.forEach(iterated::add);
        assertEquals(expected, iterated);
    }

    @Test
    void mapsKeepValuesAcrossRehashesAndOverwrites() {
        PackedStringIntMap ints = new PackedStringIntMap(2);
        PackedStringObjectMap<String> objects = new PackedStringObjectMap<>(2);
        for (int i = 0; i < WORDS; i++) {
            ints.put(word(i), i + 1);
            objects.put(word(i), "v" + i);
        }
        // Overwriting an existing key replaces its value without raising the size.
        ints.put(word(5), 50);
        objects.put(word(5), "fifty");

        assertEquals(WORDS, ints.getSize());
        assertEquals(50, ints.get(word(5)));
        assertEquals("fifty", objects.get(word(5)));
        for (int i = 6; i < WORDS; i++) {
            assertEquals(i + 1, ints.get(word(i)));
            assertEquals("v" + i, objects.get(word(i)));
        }
        // A missing key gives the NO_VALUE constant from the int map and null from the object map.
        assertEquals(PackedStringIntMap.NO_VALUE, ints.get("absent"));
        assertNull(objects.get("absent"));
    }

    @Test
    void boundedPriorityQueueKeepsTheGreatestElements() {
        BoundedPriorityQueue<Integer> queue = new BoundedPriorityQueue<>(3, Comparator.<Integer>naturalOrder());
        // An empty queue has no last element.
        assertNull(queue.getLast());
        for (int value : new int[] {5, 1, 4, 2, 6, 3, 6}) {
            queue.add(value);
        }
        // Of 5, 1, 4, 2, 6, 3, 6 the queue ends as 6, 5, 4: the second 6 leaves it unchanged, and
        // getLast gives the smallest kept value.
        assertEquals(List.of(6, 5, 4), queue.toList());
        assertEquals(4, queue.getLast());
    }
}
