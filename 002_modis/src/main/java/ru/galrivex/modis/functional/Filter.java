package ru.galrivex.modis.functional;

import java.util.Iterator;

/**
 * Lazy view over subj that yields only elements for which f.satisfy returns true; each iterator()
 * call starts a fresh pass over subj.
 */
public class Filter<T> implements Iterable<T> {

    private final Iterable<T> subj;

    private final FilterFunction<T> f;

    public Filter(FilterFunction<T> f, Iterable<T> subj) {
        this.subj = subj;
        this.f = f;
    }

    public Iterator<T> iterator() {
        return new FilterIterator(subj.iterator());
    }

    private class FilterIterator implements Iterator<T> {

        private final Iterator<T> it;
        private T item;
        private boolean hasNext;

        /**
         * Look-ahead: advances to the next matching element and caches it in item, so hasNext()
         * needs no further calls on the source.
         */
        private void nextFilter() {
            while (it.hasNext()) {
                item = it.next();
                if (f.satisfy(item)) {
                    hasNext = true;
                    return;
                }
            }
            hasNext = false;
        }

        private FilterIterator(Iterator<T> it) {
            this.it = it;
            // Primes the look-ahead, so the first match is found when the iterator is created.
            nextFilter();
        }

        public boolean hasNext() {
            return hasNext;
        }

        /**
         * Returns the cached item and moves on to the next match; once exhausted it returns the
         * last item again and throws nothing.
         */
        public T next() {
            T ret = item;
            nextFilter();
            return ret;
        }

        /**
         * Delegates to the source, whose current element is already the look-ahead one, not the
         * element last returned by next().
         */
        public void remove() {
            it.remove();
        }
    }
}
