package ru.galrivex.texterra.core.nlp.datamodel;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.simpleframework.xml.ElementList;

import ru.galrivex.texterra.core.common.concept.Concept;

/**
 * An unweighted, unordered set of concepts. Two values are equal when their concept sets are
 * equal.
 */
public class SemanticContextValue implements ISemanticContextValue {
	private static final long serialVersionUID = 2830474615718519353L;
	@ElementList(name="context")
	private final Set<Concept> context;

	/**
	 * A null collection fails in the HashSet constructor with a NullPointerException.
	 */
	public SemanticContextValue(Collection<Concept> context) {
		// The concepts are copied into a set, so repeated concepts are kept once and later changes
		// to the caller's collection do not reach this value.
		this(new HashSet<>(context));
	}
	
	/**
	 * Used by Simple XML deserialization, which needs the parameter type to match the field type.
	 */
	private SemanticContextValue(@ElementList(name="context") Set<Concept> context) {
		// Stores the set as given, without the copy that the public constructor makes.
		this.context = context;
	}
	
	@Override
	public Set<Concept> getContext() {
		// This is a read-only view over the stored set, not a copy.
		return Collections.unmodifiableSet(context);
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((context == null) ? 0 : context.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class match: a subclass with an equal set is not equal.
		if (getClass() != obj.getClass())
			return false;
		SemanticContextValue other = (SemanticContextValue) obj;
		if (context == null) {
			if (other.context != null)
				return false;
		} else if (!context.equals(other.context))
			return false;
		return true;
	}


}
