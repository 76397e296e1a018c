/*
 * Lazily maps each source element through a MapFunction as it is read. Nothing is cached, so each
 * iteration calls transform again, and hasNext and remove go straight to the source iterator.
 */
package ru.galrivex.modis.functional;

import java.util.Iterator;

public class Mutator<T> implements Iterable<T> {

    private final Iterable<T> subj;

    private final MapFunction<T> f;

    public Mutator(MapFunction<T> f, Iterable<T> subj) {
        this.subj = subj;
        this.f = f;
    }

    public Iterator<T> iterator() {
        return new MapIterator(subj.iterator());
    }

    private class MapIterator implements Iterator<T> {

        private final Iterator<T> it;

        private MapIterator(Iterator<T> it) {
            this.it = it;
        }

        public boolean hasNext() {
            return it.hasNext();
        }

        public T next() {
            return f.transform(it.next());
        }

        public void remove() {
            it.remove();
        }
    }
}
