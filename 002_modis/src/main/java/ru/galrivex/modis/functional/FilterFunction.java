/*
 * Predicate that Filter calls on each source element to decide whether to keep it.
 */
package ru.galrivex.modis.functional;

public interface FilterFunction<T> {
    boolean satisfy(T t);
}
