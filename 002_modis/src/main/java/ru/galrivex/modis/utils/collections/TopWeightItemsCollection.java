/*
 * Keeps a bounded set of items, each with an accumulated weight. Adding an item that is already
 * present adds the new weight to its total. After each public batch add, the items are sorted by
 * weight in descending order and everything past the size limit is dropped. The public methods are
 * synchronized on the instance, and the private helpers run only inside them.
 */
package ru.galrivex.modis.utils.collections;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * {@link Collection} that contains items and some weight corresponding to
 * each item and has limited size. Items with the lowest weight are removed.
 *
 */
public class TopWeightItemsCollection<T extends Serializable> implements Iterable<T>, Serializable {

    private static final long serialVersionUID = -3029693309833855467L;

    private static final double DEFAULT_WEIGHT = 1.0;
    private static final int DEFAULT_SIZE = 15;

    /**
     * Each item's summed weight; it never holds more than size entries once a public add returns.
     */
    private final Map<T, Double> item2weight = new HashMap<>();

    private final double defaultWeight;

    private final int size;

    public TopWeightItemsCollection(int size, double defaultWeight) {
        this.defaultWeight = defaultWeight;
        this.size = size;
    }

    public TopWeightItemsCollection(int size) {
        this(size, DEFAULT_WEIGHT);
    }

    public TopWeightItemsCollection() {
        this(DEFAULT_SIZE, DEFAULT_WEIGHT);
    }

    /**
     * Iterates a copy of the keys, so later changes do not affect an iteration already in
     * progress.
     */
    @Override
    public synchronized Iterator<T> iterator() {
        return new ArrayList<>(item2weight.keySet()).iterator();
    }

    /**
     * An unmodifiable view of the live map, so it reflects later adds and trims.
     */
    public synchronized Map<T, Double> getWeightedItems() {
        return Collections.unmodifiableMap(item2weight);
    }

    /**
     * Returns the limit heaviest items as a new map, or the view when no more than limit items are
     * held.
     */
    public synchronized Map<T, Double> getWeightedItems(int limit) {
        if (item2weight.size() <= limit) {
            return getWeightedItems();
        }

        List<T> items = orderByWeight(item2weight);
        items = items.subList(0, limit);

        return collectItems(items);
    }

    private Map<T, Double> collectItems(List<T> items) {
        Map<T, Double> result = new HashMap<>();
        for (T item : items) {
            result.put(item, item2weight.get(item));
        }
        return result;
    }

    public synchronized void add(Collection<T> items) {
        add(items, defaultWeight);
    }

    /**
     * Each item gains weight; a collection naming the same item twice adds the weight twice.
     */
    public synchronized void add(Collection<T> items, double weight) {
        addItems(items, weight);
        removeExcessItems();
    }

    private void addItems(Collection<T> items, double weight) {
        for (T item : items) {
            add(item, weight);
        }
    }

    public synchronized void add(Map<T, Double> itemToWeight) {
        addItems(itemToWeight);
        removeExcessItems();
    }

    private void addItems(Map<T, Double> itemToWeight) {
        for (Map.Entry<T, Double> entry : itemToWeight.entrySet()) {
            add(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Starts a missing item at 0.0, so two adds of 1.0 give 2.0.
     */
    private void add(T item, double weight) {
        Double prevWeight = item2weight.get(item);
        if (prevWeight == null) {
            prevWeight = 0.0;
        }
        item2weight.put(item, prevWeight + weight);
    }

    /**
     * With size 2 and weights a=3, c=2, b=1, the order is a, c, b and only b is removed.
     */
    private void removeExcessItems() {
        if (item2weight.size() <= size) {
            return;
        }

        List<T> orderedByWeightItems = orderByWeight(item2weight);
        List<T> excessItems = orderedByWeightItems.subList(size, orderedByWeightItems.size());
        removeItems(excessItems);
    }

    /**
     * Negating Double.compare gives descending order; Collections.sort is stable, so tied items
     * keep their key-set order and that order decides which of them are cut.
     */
    private List<T> orderByWeight(final Map<T, Double> itemToWeight) {
        List<T> orderedItems = new ArrayList<>(itemToWeight.keySet());
        Collections.sort(orderedItems, new Comparator<T>() {
            @Override
            public int compare(T item, T anotherItem) {
                Double weight = itemToWeight.get(item);
                Double anotherWeight = itemToWeight.get(anotherItem);
                return -Double.compare(weight, anotherWeight);
            }
        });
        return orderedItems;
    }

    private void removeItems(List<T> items) {
        for (T item : items) {
            item2weight.remove(item);
        }
    }

}
