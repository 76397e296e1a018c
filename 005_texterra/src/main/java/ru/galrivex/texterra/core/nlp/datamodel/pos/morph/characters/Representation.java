package ru.galrivex.texterra.core.nlp.datamodel.pos.morph.characters;

/**
 * Possible values for Representation morphological character.
 */
public enum Representation implements IMorphCharacter {

	/**
	 * Infinitive
	 */
	Infinitive ("ИНФ"),
	
	/**
	 * Participle
	 */
	Participle ("ПРИЧ"),
	
	/**
	 * Gerund
	 */
	Gerund ("ДЕЕПР");
	
	/**
	 * The value is the Russian label string that getValue returns, fixed per constant when the
	 * enum is built.
	 */
	private final String value;
	
	private Representation(String value) {
		this.value = value;
	}
	
	@Override
	public String getValue() {
		return value;
	}
}
