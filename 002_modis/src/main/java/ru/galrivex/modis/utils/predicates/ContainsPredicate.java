/*
 * Membership test against values copied into a HashSet at construction, so later changes to the
 * source collection do not change results.
 */
package ru.galrivex.modis.utils.predicates;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.collections15.Predicate;

/**
 * Проверка на вхождение аргумента в множество.
 * @param <T>  Тип элементов множества.
 */
public class ContainsPredicate<T> implements Predicate<T>, Serializable {

    private static final long serialVersionUID = -5887433345120787949L;

    private final Set<T> values;

    public ContainsPredicate(Collection<T> values) {
        this.values = new HashSet<>(values);
    }

    @SafeVarargs
    public ContainsPredicate(T...values) {
        // The varargs form wraps the array and delegates; duplicate values collapse into one set
        // entry.
        this(Arrays.asList(values));
    }

    @Override
    public boolean evaluate(T object) {
        // Matching uses equals and hashCode, and a null value can match because HashSet accepts
        // null.
        return values.contains(object);
    }

}
