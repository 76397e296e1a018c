package ru.galrivex.texterra.core.nlp.datamodel.pos.morph.characters;

/**
 * Possible values for Aspect morphological character.
 */
public enum Aspect implements IMorphCharacter {

	/**
	 * Imperfective
	 */
	Imperfective ("НЕСОВ"),
	
	/**
	 * Perfective
	 */
	Perfective ("СОВ");
	
	/**
	 * The value is the Russian label string that getValue returns, fixed per constant when the
	 * enum is built.
	 */
	private final String value;
	
	private Aspect(String value) {
		this.value = value;
	}
	
	@Override
	public String getValue() {
		return value;
	}
}
