/*
 * Maps lower-cased words to one morph property each. The Builder counts how often each word was
 * seen with each property, and build() keeps only words always seen with the same property at
 * least threshold times.
 */
package ru.galrivex.texterra.core.nlp.annotators.pos.hierarchical.dictionary;

import com.google.common.collect.HashMultiset;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Multiset;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

import ru.galrivex.texterra.core.nlp.datamodel.pos.morph.IMorphProperties;

/**
 * Part of speech dictionary.
 *
 */
public class POSDictionary implements IPOSDictionary, Serializable {

	private static final long serialVersionUID = -5552866111607009740L;

	private final Map<String, IMorphProperties> wordsWithTags;

	public POSDictionary(Map<String, IMorphProperties> wordsWithTags) {
		this.wordsWithTags = ImmutableMap.copyOf(wordsWithTags);
	}

	@Override
	public IMorphProperties getPOSTag(String word) {
		// Lower-cases with the default locale to match the keys stored by Builder.add; returns
		// null for unknown or filtered-out words.
		return wordsWithTags.get(word.toLowerCase());
	}

	@Override
	public String toString() {
		return wordsWithTags.entrySet().stream()
				.map(e -> "<" + e.getKey() + " : " + e.getValue() + ">")
				.collect(Collectors.joining("\n"));
	}

	public static class Builder {

		private final Map<String, Multiset<IMorphProperties>> dictionary;

		private final int threshold;

		public Builder() {
			this.dictionary = new HashMap<>();
			// The default threshold of 1 keeps every unambiguous word.
			this.threshold = 1;
		}

		public Builder(int threshold) {
			this.dictionary = new HashMap<>();
			this.threshold = threshold;
		}

		public void add(String word, IMorphProperties posMorphTag) {
			// Words are stored lower-cased, as getPOSTag lower-cases its query.
			String key = word.toLowerCase();
			Multiset<IMorphProperties> tags = dictionary.getOrDefault(key, HashMultiset.create());
			tags.add(posMorphTag);
			// getOrDefault does not insert the new multiset, so this put is what stores it the
			// first time a word is seen.
			dictionary.put(key, tags);
		}

		public IPOSDictionary build() {
			ImmutableMap.Builder<String, IMorphProperties> wordsWithTagsBuilder = ImmutableMap.builder();
			for (Map.Entry<String, Multiset<IMorphProperties>> dictionaryEntry : dictionary.entrySet()) {
				Multiset<IMorphProperties> tags = dictionaryEntry.getValue();
				// Ambiguous words are dropped whatever their counts. A word seen 5 times with one
				// property and once with another is left out, while a word seen twice with a
				// single property passes threshold 2.
				if (tags.elementSet().size() == 1) {
					Multiset.Entry<IMorphProperties> tagEntry = tags.entrySet().iterator().next();
					if (tagEntry.getCount() >= threshold) {
						wordsWithTagsBuilder.put(dictionaryEntry.getKey(), tagEntry.getElement());
					}
				}
			}
			return new POSDictionary(wordsWithTagsBuilder.build());
		}

	}

}
