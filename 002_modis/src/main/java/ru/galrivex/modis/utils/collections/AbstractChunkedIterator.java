/*
 * Splits the elements of a source iterator into consecutive runs and returns each run as a list. A
 * subclass decides whether a candidate joins the current run by comparing it with the run's first
 * element. The next run is always built one step ahead, so the constructor already pulls the first
 * run from the source and hasNext only checks whether that prepared list exists.
 */
package ru.galrivex.modis.utils.collections;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

public abstract class AbstractChunkedIterator<T> implements Iterator<List<T>> {
    private final Iterator<T> iterator;
    private List<T> chunk;
    private T head;
    private boolean hasHead;

    public AbstractChunkedIterator(Iterator<T> iterator) {
        this.iterator = iterator;
        retrieveNextChunk();
    }

    @Override
    public boolean hasNext() {
        return chunk != null;
    }

    @Override
    public List<T> next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        List<T> result = chunk;
        retrieveNextChunk();
        return result;
    }

    private void retrieveNextChunk() {
        // A pending head is the element that ended the previous chunk; it is held over even when
        // the source yields null elements.
        if (!hasHead) {
            if (!iterator.hasNext()) {
                chunk = null;
                return;
            }
            head = iterator.next();
        }

        chunk = new ArrayList<T>();
        chunk.add(head);
        head = null;
        hasHead = false;

        while (iterator.hasNext()) {
            T value = iterator.next();
            // Membership is tested against the chunk's first element, not the last one added: with
            // a rule of "differ by at most 1", the source 1,2,3 yields [1,2] and then [3].
            T refValue = chunk.get(0);
            if (!areInTheSameChunk(refValue, value)) {
                //postponing to the next chunk
                head = value;
                hasHead = true;
                break;
            }
            chunk.add(value);
        }
    }

    protected abstract boolean areInTheSameChunk(T v1, T v2);

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }
}
