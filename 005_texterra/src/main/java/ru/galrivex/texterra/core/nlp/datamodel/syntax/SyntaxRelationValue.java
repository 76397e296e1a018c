package ru.galrivex.texterra.core.nlp.datamodel.syntax;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Text;

import ru.galrivex.texterra.core.nlp.datamodel.IToken;

/**
 * A default implementation of syntax node value. 
 * Represents some specific part of any syntax tree (for example, dependency, constituency or other representation). 
 *
 */
public class SyntaxRelationValue implements ISyntaxRelationValue {
	// TODO add full supporting of this class to serializers
	private static final long serialVersionUID = -2166579201650089340L;

	@Element(name = "parent-token")
	private final IToken parent;
	private final String relationType;

	/**
	 *  Service type to avoid serializer problems with nulls in parent token and other.
	 */
	private static final class RelationType {
		@Text
		private final String value;

		public RelationType(@Text String value) {
			this.value = value;
		}
	}

	/**
	 * Constructor for XML-serializer.
	 */
	@SuppressWarnings("unused")
	private SyntaxRelationValue(@Element(name = "parent-token") IToken parent,
	                   @Element(name = "relation-type") RelationType relationType) {
		this.parent = parent;
		// A missing relation-type element would make this dereference fail.
		this.relationType = relationType.value;
	}

	/**
	 * Wraps the relation type for XML-serializer.
	 */
	@SuppressWarnings("unused")
	@Element(name = "relation-type")
	private RelationType getRelationType4Simple() {
		// The serializer reads this getter on write, so the type string travels inside the
		// wrapper.
		return new RelationType(relationType);
	}

	/**
	 * Constructor to create syntax relation value.
	 * @param parent
	 * 	Parent IToken related to child token of this relation.
	 * @param relationType
	 * 	Specific relation type - type must be specific for some representation.
	 */
	public SyntaxRelationValue(IToken parent, String relationType) {
		this.parent = parent;
		this.relationType = relationType;
	}
	
	@Override
	public boolean hasParentToken() {
		// A null parent marks a relation without a parent, so getParentToken returns null here
		// rather than throwing.
		return parent != null;
	}
	
	@Override
	public IToken getParentToken() {
		return parent;
	}
	
	@Override
	public String getRelationType() {
		return relationType;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Null fields hash as zero, matching equals, which treats two nulls as equal.
		result = prime * result + ((parent == null) ? 0 : parent.hashCode());
		result = prime * result
				+ ((relationType == null) ? 0 : relationType.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// The instanceof test lets subclasses compare equal, and a root value never equals one of
		// these.
		if (!(obj instanceof SyntaxRelationValue))
			return false;
		SyntaxRelationValue other = (SyntaxRelationValue) obj;
		if (parent == null) {
			if (other.parent != null)
				return false;
		} else if (!parent.equals(other.parent))
			return false;
		if (relationType == null) {
			if (other.relationType != null)
				return false;
		} else if (!relationType.equals(other.relationType))
			return false;
		return true;
	}

	@Override
	public String toString() {
		// Only a parent's text and offsets are printed, and a missing parent prints as NULL.
		return "SyntaxRelation [" + (hasParentToken()?"parent=[" + parent.getValue() + ", " + parent.getStart() + "-" + parent.getEnd() + "]," : "NULL") 
				+ " relationType=" + relationType + "]";
	}

}
