package ru.galrivex.texterra.core.nlp.datamodel.pos;

import java.io.Serializable;

/**
 * Factory to create {@link IPOSTag} instances.
 *
 * @param <T> parametrized template for {@link IPOSTag}.
 */
public interface IPOSTagFactory<T extends IPOSTag> extends Serializable {
	/**
	 * Maps a string label to a tag; whether unknown or null labels give a default or fail is left
	 * to the implementation.
	 */
	T getPOSTag(String tag);
}
