/*
 * A fixed pair of comparison-degree values; each carries a Cyrillic tag string, and getValue
 * returns it unchanged as IMorphCharacter requires.
 */
package ru.galrivex.texterra.core.nlp.datamodel.pos.morph.characters;

/**
 * Possible values for ComparisonDegree morphological character.
 */
public enum ComparisonDegree implements IMorphCharacter {

	/**
	 * Comparative
	 */
	Comparative ("СРАВ"),
	
	/**
	 * Superlative
	 */
	Superlative ("ПРЕВ");
	
	private final String value;
	
	private ComparisonDegree(String value) {
		this.value = value;
	}
	
	@Override
	public String getValue() {
		return value;
	}
}
