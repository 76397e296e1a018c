package ru.galrivex.texterra.core.common.concept;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import ru.galrivex.texterra.core.exceptions.TexterraSystemException;

/**
 * Attribute extracted from a knowledge base (KB) represents a list of synonyms for the concept.
 * 
 */
@Root
public final class SynonymAttribute implements IAttribute {
	private static final long serialVersionUID = -5207854845263076954L;
	@ElementList(inline = true)
	private List<Pair> synonyms = new ArrayList<Pair>();

	/**
	 * Create synonym attribute without specific data, useful if several objects
	 * of this class is linked with knowledge base in concept.
	 */
	public SynonymAttribute() {
	}

	/**
	 * Constructs synonym attribute.
	 * 
	 * @param synonyms
	 *            synonyms with weights.
	 */
	public SynonymAttribute(@ElementList(inline = true) List<Pair> synonyms) {
		// Stores the caller's list without copying, so addSynonym writes into it.
		this.synonyms = synonyms;
	}

	/**
	 * Adds a synonym with corresponding weight.
	 * 
	 * @param syn
	 *            synonym.
	 * @param w
	 *            the weight of the given synonym.
	 */
	public void addSynonym(String syn, double w) {
		// Duplicates are kept; the same synonym may appear with several weights.
		synonyms.add(new Pair(syn, w));
	}

	/**
	 * Returns list of synonyms with weights.
	 * 
	 * @return list of synonyms with weights.
	 */
	public List<Pair> getSynonyms() {
		return synonyms;
	}

	/**
	 * This class represents synonym/weight pair.
	 * 
	 */
	@Root
	public static class Pair implements Serializable {
		private static final long serialVersionUID = 1499378814841846308L;
		@Element(name = "synonym")
		String synonym;
		@Element(name = "weight")
		double weight;

		public Pair(@Element(name = "synonym") String synonym,
				@Element(name = "weight") double weight) {
			this.synonym = synonym;
			this.weight = weight;
		}

		/**
		 * Returns string representation of synonym.
		 * 
		 * @return bare string of synonym.
		 */
		public String getSynonym() {
			return synonym;
		}

		/**
		 * Returns weight of synonym.
		 * 
		 * @return the weight of the given synonym.
		 */
		public double getWeight() {
			return weight;
		}

		@Override
		public String toString() {
			return "<" + synonym + ", " + weight + ">";
		}
	}

	@Override
	public SynonymAttribute clone() {
		try {
			SynonymAttribute synAttr = (SynonymAttribute) super.clone();
			// Copies the list so adding synonyms to the clone leaves the original alone; Pair
			// objects are shared.
			synAttr.synonyms = new ArrayList<Pair>(synonyms);

			return synAttr;
		} catch (CloneNotSupportedException cloneExc) {
			// Wrapped as an unchecked exception, so callers never receive null.
			throw new TexterraSystemException(cloneExc);
		}
	}
}
