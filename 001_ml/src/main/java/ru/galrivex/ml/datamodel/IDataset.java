/*
 * Defines a dataset by a single stream() method, which must give a fresh stream on each call. Each
 * default helper opens its own stream in try-with-resources and closes it after computing the
 * feature union, the count or the emptiness check.
 */
package ru.galrivex.ml.datamodel;

import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
* Общо-типизированный интерфейс датасета.
*
 */

@FunctionalInterface
public interface IDataset<I extends IInstance> {

	Stream<I> stream();

	default Set<Feature> getFeatureSet() {
		try (Stream<I> stream = stream()) {
			return stream.
					flatMap(instance -> instance.getFeaturesValues().keySet().stream()).
					collect(Collectors.toSet());
		}
	}
	
	default long size() {
		try (Stream<I> stream = stream()) {
			return stream.count();
		}
	}
	
	default boolean isEmpty() {
		try (Stream<I> stream = stream()) {
			return !stream.findAny().isPresent();
		}
	}

}
