/*
 * Looks up embedding arrays by key and computes similarities, distances, clusters and centers over
 * them, with optional results.
 */
package ru.galrivex.texterra.core.nlp.datamodel.embeddings;

import java.util.Optional;
import java.util.OptionalDouble;
import java.util.Set;

public interface IWord2Vec<T> {
	public OptionalDouble cosSimilarity(T key1, T key2);
	public OptionalDouble cosSimilarity(final IVector v, T key2);
	public OptionalDouble euclidDistance(T key1, T key2);
	public OptionalDouble euclidDistance(final IVector v, T key2);
	public Set<Set<T>> kmeansClusters(Set<T> ids, int numClusters);
	public Optional<IVector> getCenter(Set<T> ids);
	public Optional<double[]> get(T id);
	/**
	 * A missing key yields a new zero array of dimensionality() length, for example 300 zeros for
	 * 300 dimensions.
	 */
	default double[] getOrZero(T id) {
		return get(id).orElseGet(() -> new double[dimensionality()]);
	}
	int dimensionality();
  /**
   * The IVector named in the signatures above resolves to this nested interface.
   */
  public interface IVector{
  }
}
