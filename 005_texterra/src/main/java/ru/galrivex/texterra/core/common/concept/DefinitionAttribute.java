package ru.galrivex.texterra.core.common.concept;

import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * Attribute which represents a short definition for concept. Definitions for
 * wiki concepts given as first paragraph of wiki page.
 * 
 * 
 */

@Root
public final class DefinitionAttribute implements IAttribute {
	private static final long serialVersionUID = -1000177074915607928L;
	@Text
	private String definition;

	/**
	 * Creates empty definition attribute.
	 */
	public DefinitionAttribute() {
	}

	/**
	 * Creates definition attribute with given definition.
	 */
	public DefinitionAttribute(@Text String definition) {
		this.definition = definition;
	}

	/**
	 * Returns definition for the concept.
	 * 
	 * @return definition for the concept.
	 */
	public String getDefinition() {
		return definition;
	}

	public void setDefinition(String definition) {
		this.definition = definition;
	}

	@Override
	public DefinitionAttribute clone() {
		DefinitionAttribute attribute = null;
		try {
			// A shallow copy is enough because the only field is an immutable String.
			attribute = (DefinitionAttribute) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
		return attribute;
	}
}
