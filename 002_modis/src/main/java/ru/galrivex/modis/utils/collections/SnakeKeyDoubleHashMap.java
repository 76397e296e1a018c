/*
 * Stores a double weight under a two-part key, using an outer HashMap from head to a Trove
 * object-to-double map of tails. An inner map is created the first time its head is put and is
 * removed only as a whole, through remove(head). The query methods read these inner maps to pick,
 * for each head, the tail or tails with the largest weight, and they can return the results as a
 * plain map or as a multimap. Weights are primitive doubles, so a missing pair reads as 0.
 */
package ru.galrivex.modis.utils.collections;

import gnu.trove.map.hash.TObjectDoubleHashMap;
import gnu.trove.procedure.TObjectDoubleProcedure;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections15.MultiMap;
import org.apache.commons.collections15.multimap.MultiHashMap;
import org.apache.commons.lang.StringUtils;

/**
 * Map--of--maps
 */
public class SnakeKeyDoubleHashMap<KH, KT> implements Serializable {

	private static final long serialVersionUID = -6105185861822506426L;
	private HashMap<KH, TObjectDoubleHashMap<KT>> storage;

	public SnakeKeyDoubleHashMap() {
		storage = new HashMap<KH, TObjectDoubleHashMap<KT>>();
	}

	public boolean containsKey(KH head, KT tail) {
		return containsKey(head) && storage.get(head).containsKey(tail);
	}

	public boolean containsKey(KH head) {
		return storage.containsKey(head);
	}

	/**
	 * A missing pair and a pair stored with weight 0 both return 0.
	 */
	public double get(KH head, KT tail) {
		if (containsKey(head, tail)) {
			return storage.get(head).get(tail);
		}
		return 0;
	}

	public double get(KeyPair<KH, KT> key) {
		return get(key.head, key.tail);
	}

	/**
	 * For an existing head, returns whatever the inner map's put returns; when a new head is
	 * created, returns 0.
	 */
	public double put(KH head, KT tail, double weight) {
		if (storage.containsKey(head)) {
			return storage.get(head).put(tail, weight);
		} else {
			TObjectDoubleHashMap<KT> tails = new TObjectDoubleHashMap<KT>();
			tails.put(tail, weight);
			storage.put(head, tails);
		}

		return 0;
	}

	/**
	 * Returns the live inner map, so changes made through it affect this structure; returns null
	 * for an unknown head.
	 */
	public TObjectDoubleHashMap<KT> getTails(KH head) {
		return storage.get(head);
	}

	/**
	 * The head must be present, or targetStorage is null and the loop throws. The first key is
	 * always taken because answer is null, and later keys replace it only when strictly heavier,
	 * so ties keep the earlier key in iteration order. Returns null when the inner map is empty.
	 */
	public KT getMostValuableTail(KH head) {
		TObjectDoubleHashMap<KT> targetStorage = storage.get(head);

		double maxWeight = Double.MIN_VALUE;
		KT answer = null;
		for (KT key : targetStorage.keySet()) {
			double currentWeight = targetStorage.get(key);
			if (answer == null || maxWeight < currentWeight) {
				maxWeight = currentWeight;
				answer = key;
			}
		}
		return answer;
	}

	/**
	 * Keeps one heaviest tail per head; for an empty inner map the value is null.
	 */
	public Map<KH, KT> getMostValuableMap() {
		Map<KH, KT> resultSet = new HashMap<KH, KT>();
		for (KH head : storage.keySet()) {
			resultSet.put(head, getMostValuableTail(head));
		}
		return resultSet;
	}

	public MultiMap<KH, KT> getMostValuableMultiMap() {
		MultiMap<KH, KT> resultSet = new MultiHashMap<KH, KT>();
		for (KH head : storage.keySet()) {
			resultSet.putAll(head, getMostValuableTails(head));
		}
		return resultSet;
	}

	/**
	 * Collects every tail whose weight equals the maximum. A strictly heavier key starts a new
	 * list; for weights 2, 5, 5 the result holds both keys with weight 5. Returns null for an
	 * empty inner map.
	 */
	public Collection<? extends KT> getMostValuableTails(KH head) {
		TObjectDoubleHashMap<KT> targetStorage = storage.get(head);

		double maxWeight = Double.MIN_VALUE;
		Collection<KT> answers = null;
		for (KT key : targetStorage.keySet()) {
			double currentWeight = targetStorage.get(key);
			if (isNewMaxFound(maxWeight, answers, currentWeight)) {
				maxWeight = currentWeight;
				answers = new LinkedList<KT>();
				answers.add(key);
			} else if (maxWeight == currentWeight) {
				answers.add(key);
			}
		}
		return answers;
	}

	private boolean isNewMaxFound(double maxWeight, Collection<KT> answers,
			double currentWeight) {
		return answers == null || maxWeight < currentWeight;
	}

	/**
	 * A live key-set view of the outer map.
	 */
	public Collection<KH> getHeads() {
		return storage.keySet();
	}

	public Set<KeyPair<KH, KT>> getKeyPairSet() {
		Set<KeyPair<KH, KT>> keyPairSet = new HashSet<KeyPair<KH, KT>>();
		for (KH head : storage.keySet()) {
			for (KT tail : storage.get(head).keySet()) {
				keyPairSet.add(new KeyPair<KH, KT>(head, tail));
			}
		}
		return keyPairSet;
	}

	public void remove(KH head) {
		storage.remove(head);
	}

	/**
	 * Uses Object's identity equality, so each pair built by getKeyPairSet is a separate set
	 * element. The private constructor means only the enclosing class creates pairs.
	 */
	public static class KeyPair<KPH, KPT> {
		private KPH head;
		private KPT tail;

		private KeyPair(KPH head, KPT tail) {
			this.head = head;
			this.tail = tail;
		}

		public KPH getHead() {
			return head;
		}

		public KPT getTail() {
			return tail;
		}
	}

	/**
	 * Formats each pair as head=tail=weight inside braces, in hash iteration order.
	 */
	@Override
	public String toString() {
		final ArrayList<String> array = new ArrayList<>();
		for (Map.Entry<KH, TObjectDoubleHashMap<KT>> entry : storage.entrySet()) {
			final KH head = entry.getKey();
			entry.getValue().forEachEntry(new TObjectDoubleProcedure<KT>() {
				@Override
				public boolean execute(KT tail, double a) {
					StringBuilder builder = new StringBuilder();
					builder.append(head).append("=").append(tail).append("=")
							.append(a);
					array.add(builder.toString());
					// Returning true makes forEachEntry continue over all entries.
					return true;
				}
			});
		}

		final StringBuilder result = new StringBuilder("{").append(StringUtils
				.join(array, ", "));
		result.append("}");
		return result.toString();
	}
}
