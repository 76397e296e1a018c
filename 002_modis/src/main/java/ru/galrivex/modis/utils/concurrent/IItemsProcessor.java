/*
 * Turns a whole list of items into one result.
 */
package ru.galrivex.modis.utils.concurrent;

import java.util.List;

public interface IItemsProcessor<T, R> {
    R process(List<T> items);
}
