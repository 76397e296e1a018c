/*
 * Value holding a word split into stem and suffix, with equality and hashing over both strings.
 */
package ru.galrivex.texterra.utils.lemmatizer.word.multilang.ru;

/**
 * This class represents simple <stem, suffix> pair with
 * no information about suggested transformations into
 * normal form.
 *
 * */
public class StemSuffix {
    private String stem;
    private String suffix;

    public StemSuffix(String stem, String suffix) {
        this.stem = stem;
        this.suffix = suffix;
    }

    public String getStem() {
        return stem;
    }

    public String getSuffix() {
        return suffix;
    }

    @Override
    public String toString() {
        // Renders as <stem,suffix>, for example <walk,ed>.
        return "<" + stem + "," + suffix + ">";
    }

    /**
     * Both fields must be non-null, because equals and hashCode call methods on them.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof StemSuffix) {
            StemSuffix other = (StemSuffix)obj;
            return stem.equals(other.stem) &&
                    suffix.equals(other.suffix);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return stem.hashCode() << 2 | suffix.hashCode();
    }
}
