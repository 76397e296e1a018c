package ru.galrivex.texterra.core.nlp.datamodel.pos.morph.characters;

/**
 * Possible values for Animacy morphological character.
 */
public enum Animacy implements IMorphCharacter {

	/**
	 * Animated
	 */
	Animated ("ОД"),
	
	/**
	 * Inanimated
	 */
	Inanimated ("НЕОД");
	
	/**
	 * The value is the Russian label string that getValue returns, fixed per constant when the
	 * enum is built.
	 */
	private final String value;
	
	private Animacy(String value) {
		this.value = value;
	}
	
	@Override
	public String getValue() {
		return value;
	}
}
