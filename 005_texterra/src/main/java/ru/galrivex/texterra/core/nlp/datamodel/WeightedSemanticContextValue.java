/*
 * A semantic-context value that maps each Concept to a weight. The weights come either from a
 * given map or from counting how often each concept occurs in a collection. The getters return
 * unmodifiable views of that one map, and equality and hashing depend only on it.
 */
package ru.galrivex.texterra.core.nlp.datamodel;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.simpleframework.xml.ElementMap;

import ru.galrivex.texterra.core.common.concept.Concept;

public class WeightedSemanticContextValue implements IWeightedSemanticContextValue {
	private static final long serialVersionUID = -7269873583033836088L;
	@ElementMap(name="conceptsWeights")
	private Map<Concept,Double> conceptsWeights;

	/**
	 * Stores the given map itself, not a copy, so later changes made through the caller's
	 * reference show up in the getters and in equals.
	 */
	public WeightedSemanticContextValue(@ElementMap(name="conceptsWeights") Map<Concept,Double> conceptsWeights) {
		this.conceptsWeights = conceptsWeights;
	}
	
	/**
	 * Each weight is the number of times the concept occurs. For example, [A, B, A] gives {A=2.0,
	 * B=1.0}, and an empty collection gives an empty map.
	 */
	public WeightedSemanticContextValue(Collection<Concept> conceptlist) {
		this(convertToMap(conceptlist));
	}
	
	@Override
	public Map<Concept,Double> getWeights(){
		return Collections.unmodifiableMap(conceptsWeights);
	}
	
	@Override
	public Set<Concept> getContext() {
		return Collections.unmodifiableSet(conceptsWeights.keySet());
	}
	
	// counts occurrences of each concept
	private static Map<Concept,Double> convertToMap(Collection<Concept> conceptlist)
	{
		Map<Concept,Double> result = new HashMap<>();
		
		Concept concept;
		Iterator<Concept> it = conceptlist.iterator();
		while(it.hasNext()) {
			concept = it.next();
			// The first time a concept is seen it has no entry yet, so its count starts from 0
			// before 1 is added. Duplicates are matched through Concept's equals and hashCode.
			Double value = result.get(concept);
			if (value == null) value = 0d;
			result.put(concept, value + 1d);
		}
		return result;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((conceptsWeights == null) ? 0 : conceptsWeights.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		WeightedSemanticContextValue other = (WeightedSemanticContextValue) obj;
		if (conceptsWeights == null) {
			if (other.conceptsWeights != null)
				return false;
		} else if (!conceptsWeights.equals(other.conceptsWeights))
			return false;
		return true;
	}


}
