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
        private boolean pending;

        /**
         * Look-ahead: advances to the next matching element and caches it in item, so hasNext()
         * needs no further calls on the source until next() has been called again.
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
            if (pending) {
                pending = false;
                nextFilter();
            }
            return hasNext;
        }

        /**
         * Returns the cached item and moves on to the next match on the following call; once
         * exhausted it returns the last item again and throws nothing.
         */
        public T next() {
            if (pending) {
                nextFilter();
            }
            T ret = item;
            pending = true;
            return ret;
        }

        /**
         * Delegates to the source, whose current element is the one last returned by next(),
         * unless hasNext() has moved the source on since then.
         */
        public void remove() {
            if (!pending) {
                throw new IllegalStateException();
            }
            it.remove();
        }
    }
}
