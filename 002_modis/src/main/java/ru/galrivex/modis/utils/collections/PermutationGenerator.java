/*
 * Produces every ordered arrangement of permutationLength distinct elements taken from a
 * collection, each as a new List, with the arrangements of index positions coming out in
 * lexicographic order. The constructor copies the elements into a list, and the inner iterator
 * walks an array of indexes into that list. A parallel used array marks which indexes are taken,
 * so no index repeats within one arrangement. Advancing moves the rightmost position that can
 * still grow to the next free index, then refills every position to its right with the smallest
 * free indexes.
 */
package ru.galrivex.modis.utils.collections;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * An {@link Iterable} generator of {@code permutations from k elements} from a {@link Collection} of
 * type {@code E}.
 */
public class PermutationGenerator<E> implements Iterable<List<E>>
{
    /**
     * Created once in the constructor, and iterator() hands back this same instance each time, so
     * every loop over one generator shares a single walk.
     */
    private PermutationIterator<E> iterator;

    public PermutationGenerator(Collection<E> elements, int permutationLength)
    {
        this.iterator = new PermutationIterator<E>(elements, permutationLength);
    }

    @Override
    public Iterator<List<E>> iterator()
    {
        return iterator;
    }

    private class PermutationIterator<T> implements Iterator<List<T>>
    {
        private final List<T> collection;
        /**
         * used[j] is true while collection index j sits at some position of pointers; it is
         * updated together with pointers so that each index appears at most once.
         */
        private boolean[] used;
        /**
         * pointers[i] is the collection index at position i of the current arrangement; -1 marks a
         * position that is being rebuilt.
         */
        private int[] pointers;
        private final int length;
        /**
         * True until the first next(), which returns the starting arrangement without advancing.
         */
        private boolean actual;

        public PermutationIterator(Collection<T> collection, int permutationLength)
        {
            this.collection = new ArrayList<T>(collection);
            this.length = permutationLength;
            used = new boolean[this.collection.size()];
            pointers = new int[length];
            pointers = generateInitPointer(pointers, length);
            actual = true;
        }

        @Override
        public boolean hasNext()
        {
            if (actual)
                return true;

            // The final arrangement is the descending run n-1, n-2, ...; with 3 elements and
            // length 2 it is [2, 1], after which this returns false.
            for(int i = 0; i < length; i++)
                if(pointers[i] != collection.size() - i - 1)
                    return true;

            return false;
        }

        @Override
        public List<T> next()
        {
            if (actual)
            {
                actual = false;
                return getList(pointers);
            }

            pointers = generateNextPointers(pointers);
            return getList(pointers);
        }

        @Override
        public void remove()
        {
            throw new UnsupportedOperationException();
        }

        private List<T> getList(int[] pointers)
        {
            List<T> result = new ArrayList<T>(this.length);

            for(int i = 0; i < pointers.length; i++)
                result.add(collection.get(pointers[i]));

            return result;
        }

        private int getNextUnused(int position)
        {
            for(int i = position+1; i < used.length; i++)
                if(!used[i]) return i;

            return -1;
        }

        private void changeUses(int releasedIndex, int takenIndex)
        {
            used[releasedIndex] = false;
            used[takenIndex] = true;
        }

        /**
         * Scans positions from the right for one that can take a larger free index, then refills
         * the positions after it. For example, with 3 elements and length 2, [0, 2] releases 2,
         * moves position 0 from 0 to 1, and refills position 1 with 0, giving [1, 0].
         */
        private int[] generateNextPointers(int[] currentPointers)
        {
            int position;
            for(int i = currentPointers.length - 1; i >= 0; i--)
            {
                position = getNextUnused(currentPointers[i]);
                if(position != -1)
                {
                    changeUses(currentPointers[i], position);

                    currentPointers[i] = position;

                    if(i + 1 < currentPointers.length)
                        return generateInitPointer(currentPointers, currentPointers.length - i - 1);
                    else
                        return currentPointers;
                }
                else
                {
                    // No larger free index exists here, so the index is released and the scan
                    // moves one position left.
                    used[currentPointers[i]] = false;
                    currentPointers[i] = -1;
                }
            }

            return null;
        }

        /**
         * Fills the last length positions with the smallest free indexes, giving [0, 1, ..., k-1]
         * at the start. Needs that many free indexes; otherwise getNextUnused returns -1 and the
         * used lookup throws.
         */
        private int[] generateInitPointer(int[] pointers, int length)
        {
            for(int i = pointers.length - length; i < pointers.length; i++)
            {
                pointers[i] = getNextUnused(-1);
                used[pointers[i]] = true;
            }

            return pointers;
        }
    }
}
