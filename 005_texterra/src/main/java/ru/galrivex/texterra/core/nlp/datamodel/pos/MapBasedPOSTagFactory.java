package ru.galrivex.texterra.core.nlp.datamodel.pos;

import java.util.HashMap;
import java.util.Map;

/**
 * A POS tag factory based on a map that contains associations between tags of type String and POS tags.
 *
 * @param <T> the type of the tag.
 */
public class MapBasedPOSTagFactory<T extends IPOSTag> implements IPOSTagFactory<T> {
	private static final long serialVersionUID = 7181730446050028190L;
	
	private final Map<String, T> tagMap;
	
	private final T defaultTag;
	
	/**
	 * Creates an instance of this factory with a default tag.
	 * @param tagMap a collection that contains mappings between tags of type String and POS tags.
	 * @param defaultTag the tag returned when the factory does not contain an appropriate one for the given String tag.
	 */
	public MapBasedPOSTagFactory(Map<String, T> tagMap, T defaultTag) {
		// Defensive copy: later changes to the caller's map do not affect this factory.
		this.tagMap = new HashMap<>(tagMap);
		
		this.defaultTag = defaultTag;
	}
	
	/**
	 * Returns the POS tag that corresponds to an input tag of type String.
	 * @param tag the input tag of type String.
	 * @return the POS tag that corresponds to the given String tag if there's such, otherwise the default tag.
	 */
	@Override
	public T getPOSTag(String tag) {
		// A tag mapped to a null value is treated like a missing one and also yields defaultTag.
		T result = tagMap.get(tag);
		
		if (result == null) {
			// May itself be null if the factory was built with a null default.
			return defaultTag;
		}
		return result;
	}
	
	//TODO:
	// add possibility for composition of factories?
}
