/*
 * Keeps objects under one root type sorted by a shared comparator and answers queries by type,
 * including supertypes and interfaces. Each added object goes into InstancesSortedStorage under
 * its exact runtime class. StoredClassesHierarchy records which stored classes each type covers. A
 * query first asks the hierarchy for the covered classes and then gathers their lists from the
 * storage. The two must change together: addInstances feeds both, and removeInstances rebuilds the
 * hierarchy from the classes left in storage.
 */
package ru.galrivex.texterra.core.nlp.datamodel.storage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

public class HierarchicInstancesSortedStorage<R> implements Serializable {

    private static final long serialVersionUID = 8144590740734302888L;
    
    /**
     * Holds the instances for each exact runtime class, in comparator order.
     */
    private final InstancesSortedStorage<R> storage;
    /**
     * Not final because removeInstances replaces it with a fresh hierarchy.
     */
    private StoredClassesHierarchy<R> hierarchy;
    private final Class<R> rootClass;
    private final Comparator<R> comparator;

    public HierarchicInstancesSortedStorage(Class<R> rootClass, Comparator<R> comparator) {
        this.comparator = comparator;
        this.rootClass = rootClass;
        this.storage = new InstancesSortedStorage<R>(comparator);
        this.hierarchy = new StoredClassesHierarchy<R>(rootClass);
    }
    
    /**
     * Copy constructor: the per-class lists and sets are new, but the stored objects and the
     * comparator are shared with the source.
     */
    public HierarchicInstancesSortedStorage(HierarchicInstancesSortedStorage<R> storage) {
        this.comparator = storage.comparator;
        this.rootClass = storage.rootClass;
        this.storage = new InstancesSortedStorage<R>(storage.storage);
        this.hierarchy = new StoredClassesHierarchy<R>(storage.hierarchy);
    }
    
    /**
     * Stores first and then records the classes; both steps key on each newcomer's exact runtime
     * class, so the hierarchy only covers classes that were added. An empty collection changes
     * nothing.
     */
    public void addInstances(Collection<? extends R> newcomers) {
        storage.putAll(newcomers);
        hierarchy.store(StorageUtils.<R>getParticipatingClasses(newcomers));
    }
    
    /**
     * Returns a fresh list that the caller may change. With several covered classes, for example
     * lists [a1, a3] and [b2], the lists are concatenated and re-sorted into [a1, b2, a3]. When
     * nothing is covered, the empty set falls to the else branch and yields an empty list.
     */
    public <S extends R> List<S> getInstances(Class<S> clazz) {
        Set<Class<? extends S>> subclasses = hierarchy.getClassesAssignableFrom(clazz);
        // a single class's list is already sorted, so no merge and sort is needed
        if (subclasses.size() == 1) {
            return new ArrayList<S>(storage.get(subclasses.iterator().next()));
        } else {
            List<S> result = new ArrayList<S>();
            for (Class<? extends S> subClass : subclasses) {
                result.addAll(storage.get(subClass));
            }
            Collections.sort(result, comparator);
            return result;
        }
    }
    
    /**
     * Removes the list of every covered class and returns their union, sorted by the comparator.
     */
    public <S extends R> List<S> removeInstances(Class<S> clazz) {
        List<S> result = new ArrayList<S>();
        for (Class<? extends S> subClass : hierarchy.getClassesAssignableFrom(clazz)) {
            // Skips covered classes that have no list, because remove returns null for them.
            if (storage.contains(subClass)) {
                result.addAll(storage.remove(subClass));
            }
        }
        // Rebuilt from the remaining classes because the hierarchy has no way to drop entries;
        // without this step, removed classes would still be reported as covered.
        hierarchy = new StoredClassesHierarchy<R>(rootClass);
        hierarchy.store(storage.keySet());
        Collections.sort(result, comparator);
        return result;
    }
    
    public <S extends R> boolean hasInstances(Class<S> clazz) {
        // True as soon as one covered class has a list. A list is never empty, because putAll only
        // creates a list together with its first element.
        for (Class<? extends R> subClass : hierarchy.getClassesAssignableFrom(clazz)) {
            if (storage.contains(subClass)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Lists only the classes that currently hold instances, as an unmodifiable view.
     */
    public Set<Class<? extends R>> getInstancesClasses() {
        return storage.keySet();
    }

    public Class<R> getRootClass() {
        return rootClass;
    }

    public Comparator<R> getComparator() {
        return comparator;
    }

    /**
     * The hierarchy and the comparator are left out here and in equals.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((rootClass == null) ? 0 : rootClass.hashCode());
        result = prime * result + ((storage == null) ? 0 : storage.hashCode());
        return result;
    }

    /**
     * Two storages are equal when they have the same root class and the same per-class lists with
     * elements in the same order.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof HierarchicInstancesSortedStorage)) {
            return false;
        }
        HierarchicInstancesSortedStorage<?> other = (HierarchicInstancesSortedStorage<?>) obj;
        if (rootClass == null) {
            if (other.rootClass != null) {
                return false;
            }
        } else if (!rootClass.equals(other.rootClass)) {
            return false;
        }
        if (storage == null) {
            if (other.storage != null) {
                return false;
            }
        } else if (!storage.equals(other.storage)) {
            return false;
        }
        return true;
    }
    
}
