package ru.galrivex.texterra.core.nlp.datamodel.pos.morph.characters;

/**
 * Possible values for Tense morphological character.
 */
public enum Tense implements IMorphCharacter {

	/**
	 * Not-past
	 */
	NotPast ("НЕПРОШ"),
	
	/**
	 * Past
	 */
	Past ("ПРОШ"),
	
	/**
	 * Present
	 */
	Present ("НАСТ");
	
	/**
	 * NotPast and Present are distinct constants with distinct labels.
	 */
	private final String value;
	
	private Tense(String value) {
		this.value = value;
	}
	
	@Override
	public String getValue() {
		return value;
	}
}
