package ru.galrivex.texterra.core.nlp.datamodel.pos.kaist;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import ru.galrivex.texterra.core.nlp.datamodel.pos.IPOSTag;

/**
 * Pos tag in KAIST format.
 */
public enum KAISTPOSTag implements IPOSTag { //TODO: NUMBER, DETERMINER...
    /**
     * [체언]
     */
    OTHER,
    /**
     * [특수부호]
     */
    SP,
    /**
     * 마침표, 물음표, 온점
     */
    SF,
    /**
     * 왼쪽 소괄호
     */
    SL,
    /**
     * 오른쪽 소괄호
     */
    SR,
    /**
     * [감탄사]
     */
    II,
    /**
     * 부사
     */
    MA,
    /**
     * 형용사, 체언수식형, 부사형, 서술격조사 '이다'
     */
    PA,
    /**
     * 지시대명사, 인칭대명사
     */
    NP,
    /**
     * 동사, 형식동사
     */
    PV,
    /**
     * 대명사가 아닌 명사 (즉, NP, NB, NQ를 제외한 모든 명사 )
     */
    NN,
    /**
     * 보통명사
     */
    NB,
    /**
     * 고유명사
     */
    NC,
    /**
     * 수사, 관형사 ( 체언수식형 명사 )
     */
    NQ,
    /**
     * 외국어
     */
    F;

    /**
     * Sets are built after all constants exist, which is why the category queries use them instead
     * of constructor fields.
     */
    private static final Set<KAISTPOSTag> adjectives = new HashSet<>(Arrays.asList(PA));
    private static final Set<KAISTPOSTag> adverbs = new HashSet<>(Arrays.asList(MA));
    private static final Set<KAISTPOSTag> punctuation = new HashSet<>(Arrays.asList(SP, SF, SL, SR));
    /**
     * OTHER and F count as nouns here, so getGeneralTag maps them to Noun.
     */
    private static final Set<KAISTPOSTag> nouns = new HashSet<>(Arrays.asList(NN, NB, NC, NQ, F, OTHER));
    private static final Set<KAISTPOSTag> verbs = new HashSet<>(Arrays.asList(PV));
    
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
        return false;
    }

    @Override
    public boolean isNumeral() {
        return false;
    }

    @Override
    public String getTag() {
        return this.toString();
    }
}
