/*
 * Penn-style tag set whose category checks work by membership in static sets that are built once
 * when the enum class initializes. CC, IN, WDT and OTHER sit in none of the sets and are not DT,
 * so they answer false to every category check.
 */
package ru.galrivex.texterra.core.nlp.datamodel.pos.penn;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import ru.galrivex.texterra.core.nlp.datamodel.pos.IPOSTag;

/**
 * Enumeration of Penn POS tags. 
 *
 */
public enum PennPOSTag implements IPOSTag {
	
	CC,
	COLON,
	COMMA,
	DOT,
	DT,
	IN,
	JJ,
	JJR,
	JJS,
	NN,
	NNP,
	NNPS,
	NNS,
	PARENTHESIS_LEFT,
	PARENTHESIS_RIGHT,
	QUOTE,
	RB,
	RBR,
	RBS,
	VB,
	VBD,
	VBG,
	VBN,
	VBP,
	VBZ,
	WDT,
	OTHER;

	private static final Set<PennPOSTag> adjectives;
	private static final Set<PennPOSTag> adverbs;
	private static final Set<PennPOSTag> punctuation;
	private static final Set<PennPOSTag> nouns;
	private static final Set<PennPOSTag> verbs;

	static {
		// The static block runs after all constants exist, so each set can refer to them. A new
		// constant joins a group only if it is added here.
		adjectives = new HashSet<PennPOSTag>(Arrays.asList(PennPOSTag.JJ, PennPOSTag.JJR,
				PennPOSTag.JJS));
		adverbs = new HashSet<PennPOSTag>(Arrays.asList(PennPOSTag.RB, PennPOSTag.RBR, PennPOSTag.RBS));
		punctuation = new HashSet<PennPOSTag>(Arrays.asList(PennPOSTag.COLON, PennPOSTag.COMMA,
				PennPOSTag.DOT, PennPOSTag.PARENTHESIS_LEFT, PennPOSTag.PARENTHESIS_RIGHT,
				PennPOSTag.QUOTE));
		nouns = new HashSet<PennPOSTag>(Arrays.asList(PennPOSTag.NN, PennPOSTag.NNP, PennPOSTag.NNPS,
				PennPOSTag.NNS));
		verbs = new HashSet<PennPOSTag>(Arrays.asList(PennPOSTag.VB, PennPOSTag.VBD, PennPOSTag.VBG,
				PennPOSTag.VBN, PennPOSTag.VBP, PennPOSTag.VBZ));
	};

	@Override
	public boolean isAdjective() {
		return adjectives.contains(this);
	}
	
	@Override
	public boolean isAdverb() {
		return adverbs.contains(this);
	}

	@Override
	public boolean isNoun() {
		return nouns.contains(this);
	}

	@Override
	public boolean isPunctuation() {
		return punctuation.contains(this);
	}

	@Override
	public boolean isVerb() {
		return verbs.contains(this);
	}

	@Override
	public boolean isDeterminer() {
		return this == DT;
	}

    @Override
    public boolean isNumeral() {
        // No tag here is treated as a numeral, so this is false for every constant.
        return false;
    }

    @Override
	public String getTag() {
		// Returns the constant's name, for example COMMA rather than ",", because toString is not
		// overridden.
		return toString();
	}
}
