package ru.galrivex.texterra.core.common.concept;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import ru.galrivex.texterra.core.exceptions.TexterraSystemException;

/**
 * Attribute which represents translations of the concept in other language.
 * 
 */
@Root
public final class TranslationAttribute implements IAttribute {
	private static final long serialVersionUID = 8909269616405245928L;
	@Element(name = "lang")
	private final String lang;
	@ElementList(name = "translations")
	private List<String> translations = new ArrayList<String>();

	/**
	 * Translation attribute without any translations used for marking objects
	 * which have a translations in the knowledge base.
	 * 
	 * @param la
	 *            the language of the page.
	 */
	public TranslationAttribute(String la) {
		// Starts with an empty mutable list that addTranslation appends to.
		this.lang = la;
	}

	/**
	 * Translation attribute with given translations
	 */
	public TranslationAttribute(@Element(name = "lang") String lang,
			@ElementList(name = "translations") List<String> translations) {
		this.lang = lang;
		// Stores the caller's list without copying; a null list makes addTranslation and clone
		// throw.
		this.translations = translations;
	}

	/**
	 * Returns translate language of the concept.
	 * 
	 * @return string representation of language.
	 */
	public String getTranslationLanguage() {
		return lang;
	}

	/**
	 * Returns translations for the concept in the given language.
	 * 
	 * @return list of translations for the concept in the given language.
	 */
	public List<String> getTranslations() {
		return translations;
	}

	public void addTranslation(String translation) {
		translations.add(translation);
	}

	@Override
	public TranslationAttribute clone() {
		try {
			TranslationAttribute translAttr = (TranslationAttribute) super
					.clone();
			// Copies the list so the clone's translations change independently; the final lang
			// field is shared as is.
			translAttr.translations = new ArrayList<String>(translations);
			return translAttr;
		} catch (CloneNotSupportedException cloneExc) {
			// Wrapped as an unchecked exception, so callers never receive null.
			throw new TexterraSystemException(cloneExc);
		}
	}
}
