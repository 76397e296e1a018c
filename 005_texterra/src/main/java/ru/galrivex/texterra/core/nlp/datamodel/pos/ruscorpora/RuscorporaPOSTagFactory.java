/*
 * Maps each RusCorpora tag string to the RuscorporaPOSTag constant of the same name, and passes
 * the map with NONLEX to MapBasedPOSTagFactory.
 */
package ru.galrivex.texterra.core.nlp.datamodel.pos.ruscorpora;

import java.util.HashMap;
import java.util.Map;

import ru.galrivex.texterra.core.nlp.datamodel.pos.MapBasedPOSTagFactory;

/**
 * RusCorpora POS tag factory.
 *
 */
public class RuscorporaPOSTagFactory extends MapBasedPOSTagFactory<RuscorporaPOSTag> {

	private static final long serialVersionUID = 2106479437518354950L;

	public RuscorporaPOSTagFactory() {
		// NONLEX is passed to the superclass here and also has its own "NONLEX" key below.
		super(createTagMap(), RuscorporaPOSTag.NONLEX);
	}

	/**
	 * Every key equals its constant's name, and there is no loop over values(). A constant added
	 * to RuscorporaPOSTag is therefore missing from the map until a put line is added for it.
	 */
	private static Map<String, RuscorporaPOSTag> createTagMap() {
		Map<String, RuscorporaPOSTag> result = new HashMap<String, RuscorporaPOSTag>();
		result.put("S", RuscorporaPOSTag.S);
		result.put("A", RuscorporaPOSTag.A);
		result.put("ACOMP", RuscorporaPOSTag.ACOMP);
		result.put("ASUPR", RuscorporaPOSTag.ASUPR);
		result.put("NUM", RuscorporaPOSTag.NUM);
		result.put("ANUM", RuscorporaPOSTag.ANUM);
		result.put("V", RuscorporaPOSTag.V);
		result.put("VPARTCP", RuscorporaPOSTag.VPARTCP);
		result.put("VGER", RuscorporaPOSTag.VGER);
		result.put("ADV", RuscorporaPOSTag.ADV);
        result.put("ADVCOMP", RuscorporaPOSTag.ADVCOMP);
        result.put("PRAEDIC", RuscorporaPOSTag.PRAEDIC);
        result.put("PARENTH", RuscorporaPOSTag.PARENTH);
        result.put("SPRO", RuscorporaPOSTag.SPRO);
        result.put("APRO", RuscorporaPOSTag.APRO);
        result.put("ADVPRO", RuscorporaPOSTag.ADVPRO);
        result.put("PRAEDICPRO", RuscorporaPOSTag.PRAEDICPRO);
        result.put("PR", RuscorporaPOSTag.PR);
        result.put("CONJ", RuscorporaPOSTag.CONJ);
        result.put("PART", RuscorporaPOSTag.PART);
        result.put("INTJ", RuscorporaPOSTag.INTJ);
        result.put("NONLEX", RuscorporaPOSTag.NONLEX);
        result.put("PUNCT", RuscorporaPOSTag.PUNCT);
		// The map holds 23 entries, one for each constant.
		return result;
	}
}
