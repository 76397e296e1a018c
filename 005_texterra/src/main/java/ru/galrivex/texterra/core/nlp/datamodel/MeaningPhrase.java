/*
 * Annotates a span with candidate concepts, each paired with a commonness score. The score map
 * lives in the nested value class. The outer annotation's lookup methods delegate to that value.
 */
package ru.galrivex.texterra.core.nlp.datamodel;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementMap;

import ru.galrivex.modis.utils.collections.MapUtils;
import ru.galrivex.texterra.core.common.concept.Concept;

public class MeaningPhrase extends ValuedAnnotation<MeaningPhrase.MeaningsWithCommonness> {

	private static final long serialVersionUID = -381614661547851850L;

	/**
	 * Serializable holder for the concept-to-commonness map. Equality and hash code depend on that
	 * map alone.
	 */
	public static class MeaningsWithCommonness implements Serializable {
		
		private static final long serialVersionUID = -5179318126856900314L;
		
		@ElementMap
		private final Map<Concept, Double> meaningsWithCommonness;
		
		/**
		 * Stores the caller's map without copying, so later changes the caller makes to it show
		 * through every getter.
		 */
		public MeaningsWithCommonness(
				@ElementMap(name = "meaningsWithCommonness") Map<Concept, Double> meaningsWithCommonness) {
			this.meaningsWithCommonness = meaningsWithCommonness;
		}
		
		/**
		 * Returns a read-only view backed by the map, not a snapshot.
		 */
		public Set<Concept> getMeanings() {
			return Collections.unmodifiableSet(meaningsWithCommonness.keySet());
		}

		public List<Concept> getSortedMeanings() {
			// Reverses the list from MapUtils.getSortedByValueKeys, so concepts come out in the
			// opposite order of that helper's commonness ordering.
			List<Concept> sortedMeanings = MapUtils.getSortedByValueKeys(meaningsWithCommonness);
			Collections.reverse(sortedMeanings);
			return sortedMeanings;
		}

		public Map<Concept, Double> getMeaningsWithCommonness() {
			return Collections.unmodifiableMap(meaningsWithCommonness);
		}

		public double getMeaningCommonness(Concept meaning) {
			// An absent concept gives 0.0, so a missing meaning and a stored commonness of 0.0
			// read the same.
			if (meaningsWithCommonness.containsKey(meaning)) {
				return meaningsWithCommonness.get(meaning);
			}
			return 0.0;
		}

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			// Standard 31-based hash over the map. A null map contributes 0, matching the null
			// handling in equals.
			result = prime
					* result
					+ ((meaningsWithCommonness == null) ? 0 : meaningsWithCommonness.hashCode());
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			// Accepts subclasses through instanceof. Two values are equal when their maps are
			// equal by Map.equals, whatever map implementation each uses.
			if (!(obj instanceof MeaningsWithCommonness))
				return false;
			MeaningsWithCommonness other = (MeaningsWithCommonness) obj;
			if (meaningsWithCommonness == null) {
				if (other.meaningsWithCommonness != null)
					return false;
			} else if (!meaningsWithCommonness.equals(other.meaningsWithCommonness))
				return false;
			return true;
		}

	}
	
	public MeaningPhrase(IAnnotation other, MeaningsWithCommonness value) {
		super(other, value);
	}

	public MeaningPhrase(INLPDocument doc, int start, int end, MeaningsWithCommonness value) {
		super(doc, start, end, value);
	}

	public MeaningPhrase(INLPDocument doc, MeaningsWithCommonness value) {
		super(doc, value);
	}

	/**
	 * Simple XML binds annotatedText, start, end and the nested value to these parameters when
	 * reading.
	 */
	public MeaningPhrase(@Element(name = "annotatedText") String text, @Element(name = "start") int start,
			@Element(name = "end") int end, @Element(name = "value") MeaningsWithCommonness value) {
		super(text, start, end, value);
	}

	public MeaningPhrase(String text, MeaningsWithCommonness value) {
		super(text, value);
	}
	
	public Set<Concept> getMeanings() {
		return value.getMeanings();
	}

	public List<Concept> getSortedMeanings() {
		return value.getSortedMeanings();
	}

	public double getMeaningCommonness(Concept meaning) {
		return value.getMeaningCommonness(meaning);
	}

}
