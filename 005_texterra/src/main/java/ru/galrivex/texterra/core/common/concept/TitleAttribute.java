package ru.galrivex.texterra.core.common.concept;

import org.apache.log4j.Logger;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * Attribute which represents the title of concept document. Title for wiki
 * concepts given as name of the wiki page.
 * 
 */

@Root
public final class TitleAttribute implements IAttribute {
	private static final long serialVersionUID = -7391292165822522156L;
	@Text
	private String title;

	/**
	 * Title attribute without preset title.
	 */
	public TitleAttribute() {
	}

	/**
	 * Title attribute with given title.
	 */
	public TitleAttribute(@Text String title) {
		this.title = title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Returns the string with title of the concept.
	 * 
	 * @return the string with title of the concept.
	 */
	public String getTitle() {
		return title;
	}

	@Override
	public TitleAttribute clone() {
		TitleAttribute titleAttr = null;
		try {
			// A shallow copy is enough because the only field is an immutable String.
			titleAttr = (TitleAttribute) super.clone();
		} catch (CloneNotSupportedException cloneEcx) {
			// On failure this logs and returns null instead of throwing.
			Logger.getLogger(getClass()).error("", cloneEcx);
		}
		return titleAttr;
	}
}
