package ru.galrivex.texterra.core.nlp.datamodel.pos.morph.characters;

/**
 * Possible values for Voice morphological character.
 */
public enum Voice implements IMorphCharacter {

	/**
	 * Passive
	 */
	Passive ("СТРАД");
	
	/**
	 * Single-constant enum: only the passive label exists.
	 */
	private final String value;
	
	private Voice(String value) {
		this.value = value;
	}
	
	@Override
	public String getValue() {
		return value;
	}
}
