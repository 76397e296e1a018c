package ru.galrivex.texterra.core.nlp.datamodel.syntax;

import java.io.Serializable;

import ru.galrivex.texterra.core.nlp.datamodel.IToken;

/**
* An interface to represent a syntax node value object. 
* Represents some specific part of syntax tree (for example, dependency, constituency or other representation).
*  
*/
public interface ISyntaxRelationValue extends Serializable {
	
	/**
	 * Returns true if this relation value contains parent term.
	 * Even in constituent tree we can contain relation without parent term,
	 * we will return {@code false} for this case, but in dependence we can also want to avoid parent term (for omitted elements).
	 * @return true if this relation value contains parent term, false otherwise.
	 */
	boolean hasParentToken();
	
	/**
	 * An access to parent term. Can throw UnsupportedOperationException for sources without parents.
	 * Invoke hasParentToken to check.
	 * @return returns parent IToken;
	 * @throws UnsupportedOperationException if there is no parent term.
	 */
	IToken getParentToken();
	
	/**
	 * An access to relation type
	 * @return some relation type, this type is specific for some representation.
	 */
	String getRelationType();
}
