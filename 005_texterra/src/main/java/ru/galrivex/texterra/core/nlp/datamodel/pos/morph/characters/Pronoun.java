package ru.galrivex.texterra.core.nlp.datamodel.pos.morph.characters;

/**
 * Possible values for Pronoun morphological character. 
 *
 */
public enum Pronoun implements IMorphCharacter {

	/**
	 * Personal
	 */
	PERSONAL ("ЛИЧН"),
	
	/**
	 * Deictic
	 */
	DEICTIC ("ДЕЙКТ"),
	
	/**
	 * Reflexive
	 */
	REFLEXIVE ("ВОЗВР"),
	
	/**
	 * Possessive
	 */
	POSSESSIVE ("ПРИТЯЖ");
	
	/**
	 * Labels must be unique, because fromString matches on them.
	 */
	private final String value;
	
	private Pronoun(String value) {
		this.value = value;
	}
	
	/**
	 * Gets Pronoun enum value by its string representation.
	 * 
	 * @param type Pronoun string representation.
	 * @return Pronoun enum value corresponding to given string representation.
	 */
	public static Pronoun fromString(String type) {
		// The loop scans every constant without breaking, so with duplicate labels the last match
		// in declaration order wins.
		Pronoun result = null;
		for(Pronoun pronType: values()) {
			// Comparison is case-sensitive and exact; a null type matches nothing and ends in the
			// exception below.
			if(pronType.getValue().equals(type)) {
				result = pronType;
			}
		}
		// Unknown or null input throws IllegalArgumentException instead of returning null.
		if(result == null) {
			throw new IllegalArgumentException();
		}
		
		return result;
	}
	
	@Override
	public String getValue() {
		return value;
	}
}
