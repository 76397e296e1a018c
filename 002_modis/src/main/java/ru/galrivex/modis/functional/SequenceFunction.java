/*
 * Expands one element into a list; MapFlatten passes an empty acc to fill.
 */
package ru.galrivex.modis.functional;

import java.util.List;

public interface SequenceFunction<T> {
    List<T> transform(T t, List<T> acc);
}
