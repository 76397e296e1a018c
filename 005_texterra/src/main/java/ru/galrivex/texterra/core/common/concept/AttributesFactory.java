package ru.galrivex.texterra.core.common.concept;

import java.util.ArrayList;
import java.util.List;

/**
 * Class for creation standard attributes.
 * 
 */
public final class AttributesFactory {
	/**
	 * This list is handed out directly by toAttributeList, so later add calls also change lists
	 * returned earlier.
	 */
	private List<IAttribute> attributes = new ArrayList<IAttribute>();

	public AttributesFactory(){
	}	
	
	/**
	 * Adds synonyms for attributes.
	 * 
	 * @return AttributesFactory.
	 */
	public AttributesFactory addSynonymsAttribute() {
		attributes.add(new SynonymAttribute());
		return this;
	}

	/**
	 * Adds translation attribute.
	 * 
	 * @param lang
	 *            language of translation.
	 * @return AttributesFactory.
	 */
	public AttributesFactory addTranslationAttribute(String lang) {
		// Each call appends a new attribute; calling twice with the same language yields two
		// attributes of the same type.
		attributes.add(new TranslationAttribute(lang));
		return this;
	}

	/**
	 * Adds title attribute.
	 * 
	 * @return AttributesFactory.
	 */
	public AttributesFactory addTitleAttribute() {
		attributes.add(new TitleAttribute());
		return this;
	}

	/**
	 * Adds link to mobile attribute.
	 * 
	 * @param lang
	 *            language of the page.
	 * @return AttributesFactory.
	 */
	public AttributesFactory addMobileURLAttribute(String lang) {
		attributes.add(new MobileURLAttribute(lang));
		return this;
	}

	/**
	 * Adds attribute.
	 * 
	 * @param att
	 *            attribute to add.
	 * @return AttributesFactory.
	 */
	public AttributesFactory addAttribute(IAttribute att) {
		attributes.add(att);
		return this;
	}

	/**
	 * Adds coordinates attribute.
	 * 
	 * @return AttributesFactory
	 */
	public AttributesFactory addCoordinatesAttribute() {
		attributes.add(new CoordinatesAttribute());
		return this;
	}

	/**
	 * Adds definition attribute
	 * 
	 * @return AttributesFactory
	 */

	public AttributesFactory addDefinitionAttribute() {
		attributes.add(new DefinitionAttribute());
		return this;
	}

	/**
	 * Adds type attribute to check if item is category
	 * 
	 * @return AttributesFactory
	 */

	public AttributesFactory addTypeAttribute() {
		attributes.add(new TypeAttribute());
		return this;
	}

	/**
	 * Method to get attribute's list
	 * 
	 * @return list of attributes
	 */

	public List<IAttribute> toAttributeList() {
		// Returns the live internal list, not a copy.
		return attributes;
	}

}
