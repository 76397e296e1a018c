package ru.galrivex.texterra.core.nlp.datamodel.pos.morph.characters;

/**
 * Possible values for Mode morphological character.
 */
public enum Mode implements IMorphCharacter {

	/**
	 * Indicative
	 */
	Indicative ("ИЗЪЯВ"),
	
	/**
	 * Imperative
	 */
	Imperative ("ПОВ");
	
	/**
	 * The value is the Russian label string that getValue returns, fixed per constant when the
	 * enum is built.
	 */
	private final String value;
	
	/**
	 * Each constant gets its own label, and no two constants share one.
	 */
	private Mode(String value) {
		this.value = value;
	}
	
	/**
	 * Returns the Russian label, not the English name that name() and toString() give.
	 */
	@Override
	public String getValue() {
		return value;
	}
}
