package ru.galrivex.texterra.core.common.concept;

import org.apache.log4j.Logger;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * Attribute which represents is item category or regular object
 * 
 */

@Root
public final class TypeAttribute implements IAttribute {
	private static final long serialVersionUID = -6415617091822585579L;

	public static enum NodeType {
		CATEGORY, REGULAR
	}

	@Text
	private NodeType type;

	/**
	 * Type attribute without preset type.
	 */
	public TypeAttribute() {
	}

	/**
	 * Type attribute with given type.
	 */
	public TypeAttribute(@Text NodeType type) {
		// The type may stay null when the no-argument constructor is used.
		this.type = type;
	}

	public void setType(NodeType type) {
		this.type = type;
	}

	/**
	 * Returns the string representation of the type of node: category or regular
	 * item
	 * 
	 * @return the string with state of node.
	 */
	public NodeType getType() {
		return type;
	}

	@Override
	public TypeAttribute clone() {
		TypeAttribute typeAttr = null;
		try {
			// A shallow copy is enough because the enum value is shared.
			typeAttr = (TypeAttribute) super.clone();
		} catch (CloneNotSupportedException cloneExc) {
			// On failure this logs and returns null instead of throwing.
			Logger.getLogger(getClass()).error("", cloneExc);
		}
		return typeAttr;
	}
}
