package ru.galrivex.modis.utils.collections;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

/**
 * A simple implementation of a priority queue, limited by some
 * constant.
 */
public class BoundedPriorityQueue<T> {
    /**
     * Ordered with the comparator reversed, so first() is the greatest element and last() the
     * smallest. Because it is a TreeSet, elements that compare as equal are kept only once.
     */
    TreeSet<T> queue;
    final int limit;

    public BoundedPriorityQueue(int limit, Comparator<T> comparator) {
        this.limit = limit;
        //NOTE queue keeps maximum elements at the head of the queue
        // so we keep reverse order
        this.queue = new TreeSet<T>(Collections.reverseOrder(comparator));
    }

    public void add(T e) {
        queue.add(e);
        // The smallest element is dropped, so at most limit of the largest elements are kept.
        if (queue.size() > limit) {//wouldn't be greater than limit + 1
            queue.remove(queue.last());
        }
    }

    public List<T> toList() {
        return new ArrayList<T>(queue);
    }

    @Override
    public String toString() {
        return toList().toString();
    }

    /**
     * Returns the smallest retained element, or null when the queue is empty.
     */
    public T getLast() {
        if (queue.isEmpty()) {
            return null;
        }
        return queue.last();
    }
}
