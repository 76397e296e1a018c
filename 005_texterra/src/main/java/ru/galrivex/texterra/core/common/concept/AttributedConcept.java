package ru.galrivex.texterra.core.common.concept;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

@Root
public final class AttributedConcept implements Serializable {
	private static final long serialVersionUID = 3800754677667650445L;
	@ElementArray(name = "attributes")
	private IAttribute[] attr;
	@Element(name = "concept")
	private Concept concept;

	/**
	 * Creates attributed concept with given array of attributes.
	 * 
	 * @param c
	 *            concept which is characterized by given attributes.
	 * @param attr
	 *            array of attributes.
	 */
	public AttributedConcept(@Element(name = "concept") Concept c,
			@ElementArray(name = "attributes") IAttribute[] attr) {
		// The array is stored as given, not copied, so later changes by the caller show through
		// this concept.
		this.concept = c;
		this.attr = attr;
	}

	/**
	 * Returns attribute with given type. If several attributes of the same type
	 * presented please used getAllAttributes.
	 * 
	 * @param cl
	 *            attribute type.
	 * @return attribute with given type, null if such attribute was not found.
	 */
	@SuppressWarnings("unchecked")
	public <A extends IAttribute> A getAttribute(Class<A> cl) {
		// Matching uses exact class equality, so a subclass of cl is never returned; the first
		// match in array order wins. A null attribute array throws here.
		for (IAttribute a : attr)
			if (a.getClass().equals(cl))
				return (A) a;
		return null;
	}

	/**
	 * Returns all attributes with given type.
	 * 
	 * @param cl
	 *            attribute type.
	 * @return list of attributes with given type, empty list if there is no
	 *         attributes of this type.
	 */
	public <A extends IAttribute> List<A> getAllAttributes(Class<A> cl) {
		// Always returns a new list, empty when nothing matches, so callers may modify it freely.
		List<A> result = new ArrayList<A>();
		for (IAttribute a : attr)
			if (a.getClass().equals(cl))
				result.add((A) a);
		return result;
	}

	/**
	 * Returns all attributes.
	 * 
	 * @return list of all attributes associated with concept.
	 */
	public List<IAttribute> getAllAttributes() {
		// The copy keeps callers from writing through to the backing array; the attribute objects
		// themselves are shared.
		return new ArrayList<IAttribute>(Arrays.asList(attr));
	}

	/**
	 * Returns concept which is characterized by attributes.
	 * 
	 * @return concept corresponding to this attribute.
	 */
	public Concept getConcept() {
		return concept;
	}
}
