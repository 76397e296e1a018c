package ru.galrivex.texterra.core.nlp.datamodel.pos.morph.characters;

/**
 * Interface for morphological characters.
 *
 */
public interface IMorphCharacter {

	/**
	 * Gets morphological character value.
	 * 
	 * @return morphological character value
	 */
	String getValue();
}
