package ru.galrivex.texterra.core.nlp.datamodel.syntax;

import org.simpleframework.xml.Text;

import ru.galrivex.texterra.core.nlp.datamodel.IToken;

/**
 * 
 * Default syntax relation value for root token. Parentless.
 *         
 */
public class RootSyntaxRelationValue implements ISyntaxRelationValue {
	// TODO add full supporting of this class to serializers - it is place holder.
	private static final long serialVersionUID = -2889116729773372603L;

	@Text
	private final String type;

	private RootSyntaxRelationValue(@Text String type) {
		this.type = type;
	}

	/**
	 * 
	 * A default empty constructor for xml-serializer
	 */
	public RootSyntaxRelationValue() {
		// The empty type is what a value built by the no-argument constructor reports from
		// getRelationType.
		this("");
	}
	
	@Override
	public boolean hasParentToken() {
		return false;
	}
	
	@Override
	public IToken getParentToken() {
		// A root value never has a parent, so callers must check hasParentToken first.
		throw new UnsupportedOperationException();
	}
	
	@Override
	public String getRelationType() {
		return type;
	}

	@Override
	public int hashCode() {
		// Every root value hashes alike so that it stays consistent with equals, which ignores the
		// type string.
		return 31; 
	}

	@Override
	public boolean equals(Object obj){
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Any two root values are equal whatever their type string, because equality rests only on
		// the class.
		return obj instanceof RootSyntaxRelationValue; // Returns true for descendants
	}

	@Override
	public String toString() {
		return "RootRelation";
	}
}
