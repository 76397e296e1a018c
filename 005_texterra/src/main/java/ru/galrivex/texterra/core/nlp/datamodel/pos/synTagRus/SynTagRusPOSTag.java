/*
 * Enumerates the SynTagRus part-of-speech tags and answers the IPOSTag category queries. Each
 * query is an identity check against one constant, and getTag exposes the constant name.
 */
package ru.galrivex.texterra.core.nlp.datamodel.pos.synTagRus;

import ru.galrivex.texterra.core.nlp.datamodel.pos.IPOSTag;

/** Part of Speech categories from SynTagRus as annotation values. */
public enum SynTagRusPOSTag implements IPOSTag {
    S, A, V, ADV, NUM, PR, COM, CONJ, PART, P, INTJ, NID, PUNCT;

    @Override
    public boolean isAdverb() {
        return this == ADV;
    }

    @Override
    public boolean isAdjective() {
        return this == A;
    }

    @Override
    public boolean isNoun() {
        return this == S;
    }

    @Override
    public boolean isVerb() {
        return this == V;
    }

    @Override
    public boolean isPunctuation() {
        return this == PUNCT;
    }

    @Override
    public boolean isDeterminer() {
        // Returns false for every constant, while each of the other category checks matches
        // exactly one constant.
        return false;
    }

    @Override
    public boolean isNumeral() {
        return this == NUM;
    }

    @Override
    public String getTag() {
        // Without an override of toString, the enum returns the constant name, for example "ADV";
        // SynTagRusPOSTagFactory uses this name as its map key.
        return toString();
    }
}
