/*
 * Lazily expands each source element into zero or more results through a SequenceFunction and
 * yields them in order as one flat sequence. Results for one element are held in an iterator until
 * used up, and only then is the next source element transformed.
 */
package ru.galrivex.modis.functional;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MapFlatten<T> implements Iterable<T> {

    private final Iterable<T> subj;

    private final SequenceFunction<T> f;

    public MapFlatten(SequenceFunction<T> f, Iterable<T> subj) {
        this.subj = subj;
        this.f = f;
    }

    public Iterator<T> iterator() {
        return new FlattenIterator(subj.iterator());
    }

    private class FlattenIterator implements Iterator<T> {

        private final Iterator<T> it;
        private final List<T> resultSet = new ArrayList<T>();

        private Iterator<T> resultIterator;

        /**
         * Loops past source elements whose transform returns an empty list. The shared resultSet
         * is cleared before each call, so transform always gets an empty acc.
         */
        private void pullNext() {
            while (!resultIterator.hasNext() && it.hasNext()) {
                resultSet.clear();
                resultIterator = f.transform(it.next(), resultSet).iterator();
            }
        }

        private FlattenIterator(Iterator<T> it) {
            this.it = it;
            // Starts on the empty resultSet, so the first hasNext or next call triggers pullNext.
            resultIterator = resultSet.iterator();
        }

        public boolean hasNext() {
            if (!resultIterator.hasNext()) {
                pullNext();
            }
            return resultIterator.hasNext();
        }

        public T next() {
            if (!resultIterator.hasNext()) {
                pullNext();
            }
            return resultIterator.next();
        }

        public void remove() {
            // Removes the source element last taken by pullNext, which may have produced several
            // results.
            it.remove();
        }
    }
}
