package ru.galrivex.texterra.core.nlp.datamodel.pos.morph.characters;

/**
 * Possible values for Number morphological character.
 */
public enum Number implements IMorphCharacter {

	/**
	 * Singular
	 */
	Singular ("ЕД"),
	
	/**
	 * Plural
	 */
	Plural ("МН");
	
	/**
	 * The value is the Russian label string that getValue returns, fixed per constant when the
	 * enum is built.
	 */
	private final String value;
	
	/**
	 * Each constant gets its own label, and no two constants share one.
	 */
	private Number(String value) {
		this.value = value;
	}
	
	/**
	 * Returns the Russian label. Inside this package, the simple name Number means this enum, not
	 * java.lang.Number.
	 */
	@Override
	public String getValue() {
		return value;
	}
}
