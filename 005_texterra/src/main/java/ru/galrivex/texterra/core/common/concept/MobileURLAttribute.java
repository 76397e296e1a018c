package ru.galrivex.texterra.core.common.concept;

import org.apache.log4j.Logger;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Class for representing link to the mobile version of the page.
 * 
 */
@Root
public final class MobileURLAttribute implements IAttribute {
	private static final long serialVersionUID = 1314260884666605206L;

	/**
	 * Used both as the default language and as the initial url, so both start out with the same
	 * value.
	 */
	public final static String KB_LANGUAGE = "";

	@Element(name = "url")
	private String url;
	@Element(name = "lang")
	private String lang;

	public MobileURLAttribute() {
		this(KB_LANGUAGE);
	}

	public MobileURLAttribute(String lang) {
		this.lang = lang;
		// The url starts as KB_LANGUAGE until setUrl is called.
		this.url = KB_LANGUAGE;
	}

	public MobileURLAttribute(@Element(name = "url") String url,
			@Element(name = "lang") String lang) {
		this.url = url;
		this.lang = lang;
	}

	/**
	 * Returns language of the page.
	 * 
	 * @return language of the page.
	 */
	public String getLang() {
		return lang;
	}

	/**
	 * Returns url string of mobile version of the page corresponded to the
	 * concept.
	 * 
	 * @return url string.
	 */
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public MobileURLAttribute clone() {
		MobileURLAttribute result = null;
		try {
			result = (MobileURLAttribute) super.clone();
		} catch (CloneNotSupportedException cloneExc) {
			// On failure this logs and returns null instead of throwing.
			Logger.getLogger(getClass()).error("", cloneExc);
		}
		return result;
	}
}
