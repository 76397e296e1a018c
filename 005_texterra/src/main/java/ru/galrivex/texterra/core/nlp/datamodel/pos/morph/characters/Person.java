package ru.galrivex.texterra.core.nlp.datamodel.pos.morph.characters;

/**
 * Possible values for Person morphological character.
 */
public enum Person implements IMorphCharacter {
	
	/**
	 * First
	 */
	First ("1-Л"),
	
	/**
	 * Second
	 */
	Second ("2-Л"),
	
	/**
	 * Third
	 */
	Third ("3-Л");
	
	/**
	 * Labels keep the digit prefix, so "1-Л" rather than "1", and callers must match it exactly.
	 */
	private final String value;
	
	private Person(String value) {
		this.value = value;
	}
	
	@Override
	public String getValue() {
		return value;
	}
	
}
