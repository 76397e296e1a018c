/*
 * Builds a lookup from Penn tag strings to PennPOSTag constants and passes it, with OTHER, to
 * MapBasedPOSTagFactory. Raw treebank spellings are entered first. Then each constant's own name
 * is added where that key is not already taken, so both "," and "COMMA" resolve to COMMA.
 */
package ru.galrivex.texterra.core.nlp.datamodel.pos.penn;

import java.util.HashMap;
import java.util.Map;

import ru.galrivex.texterra.core.nlp.datamodel.pos.MapBasedPOSTagFactory;

/**
 * Penn POS tag factory.
 *
 */
public class PennPOSTagFactory extends MapBasedPOSTagFactory<PennPOSTag> {

	private static final long serialVersionUID = 1085316847664268502L;

	public PennPOSTagFactory() {
		super(createTagMap(), PennPOSTag.OTHER);
	}

	private static Map<String, PennPOSTag> createTagMap() {
		Map<String, PennPOSTag> result = new HashMap<String, PennPOSTag>();
		result.put("NN", PennPOSTag.NN);
		result.put("NNP", PennPOSTag.NNP);
		result.put("NNPS", PennPOSTag.NNPS);
		result.put("NNS", PennPOSTag.NNS);
		result.put("CC", PennPOSTag.CC);
		result.put("DT", PennPOSTag.DT);
		result.put("IN", PennPOSTag.IN);
		result.put("JJ", PennPOSTag.JJ);
		result.put("JJR", PennPOSTag.JJR);
		result.put("JJS", PennPOSTag.JJS);
		result.put("VB", PennPOSTag.VB);
		result.put("VBD", PennPOSTag.VBD);
		result.put("VBG", PennPOSTag.VBG);
		result.put("VBN", PennPOSTag.VBN);
		result.put("VBP", PennPOSTag.VBP);
		result.put("VBZ", PennPOSTag.VBZ);
		result.put("RB", PennPOSTag.RB);
		result.put("RBR", PennPOSTag.RBR);
		result.put("RBS", PennPOSTag.RBS);
		result.put("WDT", PennPOSTag.WDT);
		result.put(",", PennPOSTag.COMMA);
		result.put(":", PennPOSTag.COLON);
		result.put(".", PennPOSTag.DOT);
		// Two spellings map to QUOTE, and calling getTag on QUOTE yields neither of them; it
		// yields "QUOTE".
		result.put("\'\'", PennPOSTag.QUOTE);
		result.put("``", PennPOSTag.QUOTE);
		result.put("-LRB-", PennPOSTag.PARENTHESIS_LEFT);
		result.put("-RRB-", PennPOSTag.PARENTHESIS_RIGHT);
		// The tag strings of the constants themselves (getTag, e.g. "COMMA") map back too: taggers
		// trained on getTag strings (OpenNLPPOSTaggerTrainer) emit them.
		for (PennPOSTag posTag : PennPOSTag.values()) {
			// putIfAbsent keeps the explicit entries. For NN the key "NN" already exists and is
			// left as is, while "COMMA", "DOT" and "OTHER" are new keys and get added.
			result.putIfAbsent(posTag.getTag(), posTag);
		}
		return result;
	}
}
