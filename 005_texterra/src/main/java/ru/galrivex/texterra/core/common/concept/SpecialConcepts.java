package ru.galrivex.texterra.core.common.concept;

/**
 * Contains specific concepts which cannot be instantiated in general way.
 * 
 */
public class SpecialConcepts {

	/**
	 * Object represents concept "NOT_IN_KB(0)". It used by the system if no
	 * other concept can be assigned to term or an object for which no concept
	 * was found.
	 */
	public final static Concept NOT_IN_KB = new Concept("NOT_IN_KB", 0);

	/**
	 * Instances hold no state; the concept constant is the only content.
	 */
	public SpecialConcepts() {
	}

}
