package ru.galrivex.texterra.core.nlp.datamodel.pos.morph.characters;

/**
 * Possible values for Case morphological character.
 */
public enum Case implements IMorphCharacter{

	/**
	 * Nominative
	 */
	Nominative ("ИМ"),
	
	/**
	 * Genitive
	 */
	Genitive ("РОД"),
	
	/**
	 * Partitively
	 */
	Partitively ("ПАРТ"),
	
	/**
	 * Dative
	 */
	Dative ("ДАТ"),
	
	/**
	 * Accusative
	 */
	Accusative ("ВИН"),
	
	/**
	 * Instrumental
	 */
	Instrumental ("ТВОР"),
	
	/**
	 * Prepositional
	 */
	Prepositional ("ПР"),
	
	/**
	 * Locative
	 */
	Locative ("МЕСТН"),
	
	/**
	 * Vocative
	 */
	Vocative ("ЗВ");
	
	/**
	 * Each constant carries its own Russian label; labels must stay distinct so string lookups
	 * stay unambiguous.
	 */
	private final String value;
	
	private Case(String value) {
		this.value = value;
	}
	
	@Override
	public String getValue() {
		return value;
	}
}
