/*
 * Groups objects by their exact runtime class and keeps each group's list sorted by one
 * comparator. putAll appends new objects and re-sorts only the groups that received them. get,
 * remove and contains look up a group by exact class without regard to subclasses; callers such as
 * HierarchicInstancesSortedStorage handle subclasses.
 */
package ru.galrivex.texterra.core.nlp.datamodel.storage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class InstancesSortedStorage<T> implements Serializable {

    private static final long serialVersionUID = 3514001571998970827L;
    
    private final Map<Class<? extends T>, List<T>> class2instances;
    private final Comparator<T> comparator;
    
    /**
     * Every constructor goes through here, so the map is always a private copy, even when it
     * starts empty.
     */
    private InstancesSortedStorage(Map<Class<? extends T>, List<T>> class2instances, Comparator<T> comparator) {
        this.class2instances = copyClass2Instances(class2instances);
        this.comparator = comparator;
    }
    
    /**
     * Copies each list so that the two storages can change independently; the elements themselves
     * are shared.
     */
    private Map<Class<? extends T>, List<T>> copyClass2Instances(Map<Class<? extends T>, List<T>> class2instances) {
        Map<Class<? extends T>, List<T>> copy = new HashMap<Class<? extends T>, List<T>>();
        for (Map.Entry<Class<? extends T>, List<T>> entry : class2instances.entrySet()) {
            copy.put(entry.getKey(), new ArrayList<T>(entry.getValue()));
        }
        return copy;
    }

    public InstancesSortedStorage(InstancesSortedStorage<T> other) {
        this(other.class2instances, other.comparator);
    }

    public InstancesSortedStorage(Comparator<T> comparator) {
        this(new HashMap<Class<? extends T>, List<T>>(), comparator);
    }
    
    /**
     * A null element fails at getClass. Example: adding two Term objects and one Misspelling
     * appends them to two lists, then sorts exactly those two lists; lists of other classes stay
     * as they were.
     */
    public void putAll(Collection<? extends T> newInstances) {
        for (T elem : newInstances) {
            @SuppressWarnings("unchecked")
            Class<? extends T> elemClass = (Class<? extends T>) elem.getClass();
            if (class2instances.containsKey(elemClass)) {
                List<T> list = class2instances.get(elemClass);
                list.add(elem);
            } else {
                List<T> list = new ArrayList<T>();
                list.add(elem);
                class2instances.put(elemClass, list);
            }
        }
        // Sorting after all appends, rather than after each element, sorts each touched list only
        // once.
        Collection<Class<? extends T>> classesForSorting = StorageUtils.getParticipatingClasses(newInstances);
        for (Class<? extends T> klass : classesForSorting) {
            List<T> list = class2instances.get(klass);
            Collections.sort(list, comparator);
        }
    }
    
    /**
     * Returns the stored list itself rather than a copy, so changes to it change the storage. An
     * unknown class gives an immutable empty list.
     */
    public <S extends T> List<S> get(Class<S> c) {
        @SuppressWarnings("unchecked")
        List<S> instances = (List<S>) class2instances.get(c);
        if (instances != null) {
            return instances;
        } else {
            return Collections.emptyList();
        }
    }
    
    /**
     * Returns null when the class has no list.
     */
    public <S extends T> List<S> remove(Class<S> c) {
        @SuppressWarnings("unchecked")
        List<S> instances = (List<S>) class2instances.remove(c);
        return instances;
    }
    
    public boolean contains(Class<? extends T> c) {
        return class2instances.containsKey(c);
    }
    
    public Set<Class<? extends T>> keySet() {
        return Collections.unmodifiableSet(class2instances.keySet());
    }

    /**
     * The comparator is ignored; hash and equality depend only on the per-class lists, compared in
     * order.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((class2instances == null) ? 0 : class2instances.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof InstancesSortedStorage)) {
            return false;
        }
        InstancesSortedStorage<?> other = (InstancesSortedStorage<?>) obj;
        if (class2instances == null) {
            if (other.class2instances != null) {
                return false;
            }
        } else if (!class2instances.equals(other.class2instances)) {
            return false;
        }
        return true;
    }
    
}
