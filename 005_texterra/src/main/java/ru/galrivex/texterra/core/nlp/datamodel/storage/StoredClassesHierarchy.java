/*
 * Records, for each type under a root, which stored classes are assignable to it, so that a query
 * for a supertype or interface returns the set of classes to look up. Storing a class adds it and
 * its superclasses up to the root. For each of these, the code walks every superclass and
 * superinterface and extends that type's set. A static cache shared by all instances keeps each
 * class's full set of supertypes, so the reflection walk for a class runs once per class loader
 * lifetime.
 */
package ru.galrivex.texterra.core.nlp.datamodel.storage;

import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class StoredClassesHierarchy<R> implements Serializable {

    private static final long serialVersionUID = 2092325493820048436L;
    
    /**
     * Maps a class to itself plus all its superclasses and superinterfaces, transitively. Because
     * it is static, it is not serialized with an instance.
     */
    private static final Map<Class<?>, Set<Class<?>>> classInterfaceHierarchy = new ConcurrentHashMap<Class<?>, Set<Class<?>>>();
    
    /**
     * Maps each type to the stored classes assignable to it; each stored class also appears in its
     * own set.
     */
    private final Map<Class<? extends R>, Set<Class<? extends R>>> concreteSubClasses;
    private final Class<R> rootClass;
    
    /**
     * Every constructor copies the given map, so the copy constructor yields an independent
     * hierarchy.
     */
    private StoredClassesHierarchy(Map<Class<? extends R>, Set<Class<? extends R>>> concreteSubClasses, Class<R> rootClass) {
        this.concreteSubClasses = copyConcreteSubclasses(concreteSubClasses);
        this.rootClass = rootClass;
    }

    private Map<Class<? extends R>, Set<Class<? extends R>>> copyConcreteSubclasses(
            Map<Class<? extends R>, Set<Class<? extends R>>> other) {
        Map<Class<? extends R>, Set<Class<? extends R>>> result = new HashMap<Class<? extends R>, Set<Class<? extends R>>>();
        for (Map.Entry<Class<? extends R>, Set<Class<? extends R>>> entry : other.entrySet()) {
            result.put(entry.getKey(), new HashSet<Class<? extends R>>(entry.getValue()));
        }
        return result;
    }

    public StoredClassesHierarchy(StoredClassesHierarchy<R> other) {
        this(other.concreteSubClasses, other.rootClass);
    }

    public StoredClassesHierarchy(Class<R> rootClass) {
        this(new HashMap<Class<? extends R>, Set<Class<? extends R>>>(), rootClass);
    }

    /**
     * Returns the live set when the type has an entry. With no entry, a class is returned as its
     * own singleton, so the caller looks it up and finds nothing. An interface with no entry gives
     * an empty set, since it can hold no instances directly.
     */
    public <T extends R> Set<Class<? extends T>> getClassesAssignableFrom(Class<T> klass) {
        @SuppressWarnings("unchecked")
        Set<Class<? extends T>> classes = (Set<Class<? extends T>>) (Set<?>) concreteSubClasses.get(klass);
        if (classes != null) {
            return classes;
        } else {
            if (!klass.isInterface()) {
                return Collections.<Class<? extends T>>singleton(klass);
            } else {
                return Collections.<Class<? extends T>>emptySet();
            }
        }
    }

    public void store(Collection<Class<? extends R>> klasses) {
        for (Class<? extends R> klass : klasses) {
            store(klass);
        }
    }
    
    public void store(Class<? extends R> klass) {
        List<Class<? extends R>> classHierarchy = getUnknownClassHierarchy(klass);
        for (Class<? extends R> hierarchyElement : classHierarchy) {
            storeMappings(hierarchyElement);
        }
    }
    /**
     * Lists klass and those of its superclasses that are still assignable to the root, root-most
     * first. For example, C extends B extends R with root R gives [R, B, C]. The walk stops at the
     * first class outside the root or after Object. The list is empty when klass itself already
     * has an entry.
     */
    @SuppressWarnings("unchecked")
    private List<Class<? extends R>> getUnknownClassHierarchy(Class<? extends R> klass) {
        List<Class<? extends R>> result = new LinkedList<Class<? extends R>>();
        Class<?> current = klass;
        while (current != null
                && rootClass.isAssignableFrom(current)
                && !concreteSubClasses.containsKey(klass)) {
            result.add(0, (Class<? extends R>) current);
            current = current.getSuperclass();
        }
        return result;
    }

    /**
     * Adds klass to the set of every type in its supertype closure that lies under the root. For C
     * in the example, R, B and C each get C; supertypes outside the root are ignored.
     */
    private void storeMappings(Class<? extends R> klass) {
        for (Class<?> superClass : getClassInterfaceHierarchy(klass)) {
            if (rootClass.isAssignableFrom(superClass)) {
                @SuppressWarnings("unchecked")
                Class<? extends R> castedSuperClass = (Class<? extends R>) superClass;
                Set<Class<? extends R>> subClasses = concreteSubClasses.get(castedSuperClass);
                if (subClasses == null) {
                    subClasses = new HashSet<Class<? extends R>>();
                    concreteSubClasses.put(castedSuperClass, subClasses);
                }
                subClasses.add(klass);
            }
        }
    }

    /**
     * Computed by recursion over the class's interfaces and superclass, then cached. For an
     * interface, getSuperclass is null, so only its superinterfaces are followed.
     */
    private static Set<Class<?>> getClassInterfaceHierarchy(Class<?> klass) {
        Set<Class<?>> result = classInterfaceHierarchy.get(klass);
        if (result != null) {
            return result;
        } else {
            result = new HashSet<Class<?>>();
            result.add(klass);
            for (Class<?> superClass : klass.getInterfaces()) {
                result.addAll(getClassInterfaceHierarchy(superClass));
            }
            Class<?> superClass = klass.getSuperclass();
            if (superClass != null) {
                result.addAll(getClassInterfaceHierarchy(superClass));
            }
            classInterfaceHierarchy.put(klass, result);
            return result;
        }
    }

}
