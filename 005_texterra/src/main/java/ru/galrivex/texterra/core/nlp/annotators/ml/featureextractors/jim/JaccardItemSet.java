/*
 * Immutable pair of an item set and its Jaccard score: the constructor copies the items, getItems
 * returns a read-only view, and length counts the items.
 */
package ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.jim;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class JaccardItemSet<T> implements Serializable {
	private static final long serialVersionUID = -1716890806735438760L;
	
	private final Set<T> items;
	
	private final double jaccard;
	
	public JaccardItemSet(final Set<T> items, final double jaccard) {
		this.items = new HashSet<>(items);
		this.jaccard = jaccard;
	}
	
	public Set<T> getItems() {
		return Collections.unmodifiableSet(items);
	}
	
	public double getJaccard() {
		return jaccard;
	}
	
	public int length() {
		return items.size();
	}
}
