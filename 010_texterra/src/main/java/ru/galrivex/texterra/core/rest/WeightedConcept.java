/*
 * Immutable pair of a Concept and a double weight. Neither value is checked, so a null concept or
 * any weight, negative or NaN included, is stored as given.
 */
package ru.galrivex.texterra.core.rest;

import ru.galrivex.texterra.core.common.concept.Concept;

public class WeightedConcept {
	
	private final Concept concept;
	private final double weight;
	
	public WeightedConcept(Concept concept, double weight) {
		this.concept = concept;
		this.weight = weight;
	}

	public Concept getConcept() {
		return concept;
	}

	public double getWeight() {
		return weight;
	}
}
