/*
 * Enumerates the Cartesian product of a list of collections like an odometer, with the first
 * collection's iterator turning fastest. values holds the current combination. Each next call
 * advances the lowest iterator that still has elements and restarts every iterator below it from
 * its collection. A null or empty collection contributes null at its position, and each returned
 * list is a fresh copy of values.
 */
package ru.galrivex.modis.utils.collections;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import org.apache.commons.collections15.iterators.EmptyIterator;

public class AllCombinationsIterator<E> implements Iterator<List<E>> {
    private List<Collection<E>> collections;
    private List<Iterator<E>> iterators;
    private ArrayList<E> values;


    public AllCombinationsIterator(List<Collection<E>> collections) {
        int size = collections != null ? collections.size() : 0;

        this.collections = collections;
        this.iterators = new ArrayList<Iterator<E>>(size);
        this.values = new ArrayList<E>(size);
        init();
    }

    protected void init() {
        if (collections == null) {
            return;
        }

        for (Collection<E> c : collections) {
            iterators.add(getIterator(c));
        }

        // Positions up to and including the first non-empty collection start as null, and that
        // collection's iterator is left unadvanced so the first generateNext fills it; later
        // positions take their first element now. For [[a,b],[x,y]] this leaves [null,x], and the
        // calls then return [a,x], [b,x], [a,y] and [b,y].
        int i = 0;
        while (i < collections.size()) {
            values.add(null);
            if (iterators.get(i++).hasNext()) {
                break;
            }
        }

        for (; i < collections.size(); i++) {
            if (iterators.get(i).hasNext()) {
                values.add(iterators.get(i).next());
            } else {
                values.add(null);
            }
        }
    }

    protected Iterator<E> getIterator(Collection<E> c) {
        if (c == null) {
            return EmptyIterator.INSTANCE;
        } else {
            return c.iterator();
        }
    }

    @Override
    public boolean hasNext() {
        for (Iterator<E> it : iterators) {
            if (it.hasNext()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public List<E> next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        generateNext();
        return new ArrayList<E>(values);
    }

    private void generateNext() {
        int i = 0;
        for (Iterator<E> it : iterators) {
            if (it.hasNext()) {
                setValue(i, it);
                break;
            }
            i++;
        }

        if (i == 0) {
            //nextCombination
            return;
        } else {
            // restart all exhausted iterators before the advanced one
            Iterator<Collection<E>> cIt = collections.iterator();
            // Restarting is what carries the odometer: after [b,x], iterator 0 is exhausted, so
            // iterator 1 moves on to y and iterator 0 restarts, giving [a,y].
            for (int j = 0; j < i; j++) {
                Iterator<E> iit = getIterator(cIt.next());
                iterators.set(j, iit);
                setValue(j, iit);
            }
        }
    }

    protected void setValue(int position, Iterator<E> it) {
        if (it.hasNext()) {
            values.set(position, it.next());
        } else {
            values.set(position, null);
        }
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }
}
