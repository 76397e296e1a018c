/*
 * A generic map of maps: an outer HashMap from head to an inner HashMap from tail to value. An
 * inner map is created the first time its head is put and is dropped only through remove(head).
 * The other methods read across all the inner maps, either to flatten their values or to format
 * them as text.
 */
package ru.galrivex.modis.utils.collections;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * Map--of--maps.
 */
public class SnakeKeyMap<KH, KT, V> implements Serializable {

	private static final long serialVersionUID = -3395592019378118666L;
	private HashMap<KH, HashMap<KT, V>> storage;

	public SnakeKeyMap() {
		storage = new HashMap<KH, HashMap<KT, V>>();
	}

	public boolean containsKey(KH head, KT tail) {
		return storage.containsKey(head) && storage.get(head).containsKey(tail);
	}

	/**
	 * Returns null both for a missing pair and for a pair stored with a null value.
	 */
	public V get(KH head, KT tail) {
		if (containsKey(head, tail)) {
			return storage.get(head).get(tail);
		} else {
			return null;
		}
	}

	/**
	 * For an existing head, returns the value the tail previously held, or null; when a new head
	 * is created, returns null.
	 */
	public V put(KH head, KT tail, V data) {
		if (storage.containsKey(head)) {
			return storage.get(head).put(tail, data);
		} else {
			HashMap<KT, V> tails = new HashMap<KT, V>();
			tails.put(tail, data);
			storage.put(head, tails);
		}

		return null;
	}

	/**
	 * Returns the live inner map, or null for an unknown head.
	 */
	public Map<KT, V> getTails(KH head) {
		return storage.get(head);
	}

	/**
	 * A new list holding the values of every head, with duplicates kept.
	 */
	public Collection<V> getAllValues() {
		Collection<V> answer = new ArrayList<V>();
		for (Map.Entry<KH, HashMap<KT, V>> entry : storage.entrySet()) {
			answer.addAll(entry.getValue().values());
		}
		return answer;
	}

	public Collection<KH> getHeads() {
		return storage.keySet();
	}

	public void remove(KH head) {
		storage.remove(head);
	}

	/**
	 * Formats each entry as head=tail=value inside braces, in hash iteration order.
	 */
	@Override
	public String toString() {
		final Collection<String> tmp = new ArrayList<String>();
		for (Map.Entry<KH, HashMap<KT, V>> entry : storage.entrySet()) {
			for (Map.Entry<KT, V> entry2 : entry.getValue().entrySet()) {
				StringBuilder builder = new StringBuilder();
				builder.append(entry.getKey()).append("=").append(
						entry2.getKey()).append("=").append(entry2.getValue());
				tmp.add(builder.toString());
			}
		}

		final StringBuilder result = new StringBuilder("{").append(StringUtils
				.join(tmp, ", "));
		result.append("}");
		return result.toString();
	}
}
