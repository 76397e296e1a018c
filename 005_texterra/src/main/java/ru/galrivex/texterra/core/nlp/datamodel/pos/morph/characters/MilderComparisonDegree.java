/*
 * A single-value character: Milder is the only constant, and getValue returns the string it was
 * constructed with.
 */
package ru.galrivex.texterra.core.nlp.datamodel.pos.morph.characters;

/**
 * Possible values for MilderComparisonDegree morphological character.
 */
public enum MilderComparisonDegree implements IMorphCharacter {
	
	/**
	 * Milder
	 */
	Milder ("СМЯГ");
	
	private final String value;
	
	private MilderComparisonDegree(String value) {
		this.value = value;
	}
	
	@Override
	public String getValue() {
		return value;
	}
}
