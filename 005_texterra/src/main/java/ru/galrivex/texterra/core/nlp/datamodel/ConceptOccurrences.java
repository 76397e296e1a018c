/*
 * Annotates a span with one Concept and the DisambiguatedPhrase annotations where it occurs. Both
 * are packed into a ConceptOccurrencesValue held by the ValuedAnnotation superclass. getConcept
 * and getOccurrences read through that value. The nested class supplies null-tolerant equality and
 * hashing for the pair, plus the Simple XML mapping of both parts.
 */
package ru.galrivex.texterra.core.nlp.datamodel;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

import ru.galrivex.texterra.core.common.concept.Concept;

public class ConceptOccurrences extends ValuedAnnotation<ConceptOccurrences.ConceptOccurrencesValue>
{
	private static final long serialVersionUID = 2125638880527240064L;

	// region Types

	public static class ConceptOccurrencesValue implements Serializable
	{
		private static final long serialVersionUID = -1941802332558222438L;
		/**
		 * The constructor stores the caller's list reference without copying, so later changes to
		 * that list show through getOccurrences.
		 */
		@ElementList(name = "occurrences")
		private final List<? extends DisambiguatedPhrase> occurrences;
		@Element(name = "concept")
		private final Concept concept;
		
		/**
		 * Parameter names match the field elements so Simple XML can construct the value directly
		 * when reading.
		 */
		public ConceptOccurrencesValue(
				@Element(name = "concept") Concept concept,
				@ElementList(name = "occurrences") List<? extends DisambiguatedPhrase> occurrences) {
			this.occurrences = occurrences;
			this.concept = concept;
		}
		
		public Concept getConcept() {
			return concept;
		}
		
		public List<? extends DisambiguatedPhrase> getOccurrences() {
			return occurrences;
		}
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			// A null concept or list contributes 0, consistent with equals treating two nulls as
			// equal.
			result = prime * result + ((concept == null) ? 0 : concept.hashCode());
			result = prime * result + ((occurrences == null) ? 0 : occurrences.hashCode());
			return result;
		}
		@Override
		public boolean equals(Object obj) {
			if (this == obj) {
				return true;
			}
			if (obj == null) {
				return false;
			}
			// Uses instanceof rather than the exact-class test that Annotation.equals applies.
			if (!(obj instanceof ConceptOccurrencesValue)) {
				return false;
			}
			ConceptOccurrencesValue other = (ConceptOccurrencesValue) obj;
			if (concept == null) {
				if (other.concept != null) {
					return false;
				}
			} else if (!concept.equals(other.concept)) {
				return false;
			}
			// Occurrences compare by List equality, so the same phrases in a different order make
			// two values unequal.
			if (occurrences == null) {
				if (other.occurrences != null) {
					return false;
				}
			} else if (!occurrences.equals(other.occurrences)) {
				return false;
			}
			return true;
		}
	}

	// endregion

    //region ctors

	public ConceptOccurrences(IAnnotation other, ConceptOccurrencesValue value) {
		super(other, value);
	}

	public ConceptOccurrences(INLPDocument doc, ConceptOccurrencesValue value) {
		super(doc, value);
	}

	public ConceptOccurrences(INLPDocument doc, int start, int end, ConceptOccurrencesValue value) {
		super(doc, start, end, value);
	}

	public ConceptOccurrences(String text, ConceptOccurrencesValue value) {
		super(text, value);
	}

	public ConceptOccurrences(
			@Element(name = "annotatedText") String text, 
			@Element(name = "start") int start,
            @Element(name = "end") int end,
            @Element(name = "value") ConceptOccurrencesValue value)
	{
		super(text, start, end, value);
	}

	/**
	 * Convenience form that builds the ConceptOccurrencesValue from its two parts.
	 */
	public ConceptOccurrences(IAnnotation other, Concept concept, List<? extends DisambiguatedPhrase> occurrences)
	{
		super(other, new ConceptOccurrencesValue(concept, occurrences));
	}

    //endregion

    // region public methods

	public Concept getConcept() {
		return value.getConcept();
	}
	
	public List<? extends DisambiguatedPhrase> getOccurrences() {
		return value.getOccurrences();
	}
	
	// endregion

}
