/*
 * Collects the distinct runtime classes of a collection's elements into a new set. An empty
 * collection gives an empty set, and a null element throws.
 */
package ru.galrivex.texterra.core.nlp.datamodel.storage;

import java.util.Collection;
import java.util.HashSet;

class StorageUtils {

    public static <T> Collection<Class<? extends T>> getParticipatingClasses(Collection<? extends T> newInstances) {
        HashSet<Class<? extends T>> participatingClasses = new HashSet<Class<? extends T>>();
        for (T elem : newInstances) {
            @SuppressWarnings("unchecked")
            Class<? extends T> elemClass = (Class<? extends T>) elem.getClass();
            participatingClasses.add(elemClass);
        }
        return participatingClasses;
    }
    
}
