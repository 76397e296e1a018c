package ru.galrivex.texterra.core.nlp.datamodel.ne.encoding;

import java.io.Serializable;

/**
 * Interface describing the markup of the NE within the text.
 * Indicates the location of the start, inside, or end entity, or specifies that the NE missing.
 */
public interface INamedEntityEncoding extends Serializable{
	/**
	 * Returns the textual label of this encoding; the interface itself places no rule on its
	 * format.
	 */
	public String getTag();
}
