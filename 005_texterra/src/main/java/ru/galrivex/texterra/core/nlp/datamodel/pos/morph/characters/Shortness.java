package ru.galrivex.texterra.core.nlp.datamodel.pos.morph.characters;

/**
 * Possible values for Shortness morphological character.
 */
public enum Shortness implements IMorphCharacter {
	
	/**
	 * Short
	 */
	Short ("КР");
	
	/**
	 * Single-constant enum: the character is either present with this label or absent.
	 */
	private final String value;
	
	private Shortness(String value) {
		this.value = value;
	}
	
	@Override
	public String getValue() {
		return value;
	}
}
