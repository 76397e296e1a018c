package ru.galrivex.texterra.utils.lemmatizer.word.multilang.ru;

/**
 * Represents stem+suffix pair with the information about
 * what suffix to add to a stem in order to obtain
 * normal form of the stem
 */
public class LemmaSuggestion
        extends StemSuffix {
    private String normalSuffix;

    public LemmaSuggestion(String stem, String suffix,
                           String normalSuffix) {
        super(stem, suffix);
        this.normalSuffix = normalSuffix;
    }

    /**
     * @return suffix of the normal form of a stem represented by the pair.
     * I. e. if we add normalSuffix to stem from the pair we get normal form of this stem.
     * */
    public String getNormalSuffix() {
        return normalSuffix;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof LemmaSuggestion) {
            LemmaSuggestion other = (LemmaSuggestion)obj;
            return super.equals(other) &&
                    normalSuffix.equals(other.normalSuffix);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hash combines the inherited stem/suffix hash with the normal suffix, matching equals,
        // which also compares all three parts.
        return super.hashCode() << 2 | normalSuffix.hashCode();
    }

    @Override
    public String toString() {
        return "(" + getStem() + ", " + getSuffix() + ", " +
                normalSuffix + ")";
    }
}
