/*
 * One-to-one transform that Mutator applies to each element as it is read.
 */
package ru.galrivex.modis.functional;

public interface MapFunction<T> {
    T transform(T t);
}
