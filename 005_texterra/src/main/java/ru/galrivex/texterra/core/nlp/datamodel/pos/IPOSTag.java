package ru.galrivex.texterra.core.nlp.datamodel.pos;

import java.io.Serializable;

/**
 * Interface describing the markup at the level of parts of speech for the token.
 */
public interface IPOSTag extends Serializable {
	
	boolean isAdverb();
	
	boolean isAdjective();
	
	boolean isNoun();
	
	boolean isVerb();
	
	boolean isPunctuation();
	
	boolean isDeterminer();
	
	boolean isNumeral();
	
	String getTag();
}
