/*
 * RusCorpora part-of-speech tags whose category checks are done by direct comparison. The pronoun
 * forms SPRO, APRO and ADVPRO count as neither noun, adjective nor adverb, and ANUM counts as a
 * numeral rather than an adjective.
 */
package ru.galrivex.texterra.core.nlp.datamodel.pos.ruscorpora;

import ru.galrivex.texterra.core.nlp.datamodel.pos.IPOSTag;

public enum RuscorporaPOSTag implements IPOSTag {
	S,
    A,
    ACOMP,
    ASUPR,
    NUM,
    ANUM,
    V,
    VPARTCP,
    VGER,
    ADV,
    ADVCOMP,
    PRAEDIC,
    PARENTH,
    SPRO,
    APRO,
    ADVPRO,
    PRAEDICPRO,
    PR,
    CONJ,
    PART,
    INTJ,
    NONLEX,
    PUNCT;

    @Override
    public boolean isAdjective() {
        return this == A || this == ACOMP || this == ASUPR;
    }

    @Override
    public boolean isAdverb() {
        return this == ADV || this == ADVCOMP;
    }

    @Override
    public boolean isNoun() {
        return this == S;
    }

    @Override
    public boolean isVerb() {
        return this == V || this == VPARTCP || this == VGER;
    }

    @Override
    public boolean isPunctuation() {
        return this == PUNCT;
    }

    @Override
    public boolean isDeterminer() {
        // No tag in this set is a determiner, so this is always false.
        return false;
    }

    @Override
    public boolean isNumeral() {
        return this == NUM || this == ANUM;
    }

    @Override
    public String getTag() {
        // The tag string is the constant's name.
        return toString();
    }

}
