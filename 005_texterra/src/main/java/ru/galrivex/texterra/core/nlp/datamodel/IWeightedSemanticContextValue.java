/*
 * Extends a semantic context value with a weight for each concept, given as a map.
 */
package ru.galrivex.texterra.core.nlp.datamodel;

import java.util.Map;

import ru.galrivex.texterra.core.common.concept.Concept;

public interface IWeightedSemanticContextValue extends ISemanticContextValue {

	public Map<Concept, Double> getWeights();

}
