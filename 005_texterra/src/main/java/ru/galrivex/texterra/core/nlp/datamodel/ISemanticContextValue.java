/*
 * Declares a serializable value that exposes a set of concepts as its context.
 */
package ru.galrivex.texterra.core.nlp.datamodel;

import java.io.Serializable;
import java.util.Set;

import ru.galrivex.texterra.core.common.concept.Concept;

public interface ISemanticContextValue extends Serializable {

	public Set<Concept> getContext();
	
}
