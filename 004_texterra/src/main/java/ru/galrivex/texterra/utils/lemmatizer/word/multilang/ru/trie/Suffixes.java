package ru.galrivex.texterra.utils.lemmatizer.word.multilang.ru.trie;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Holds all possible suffixes for single word.
 *
 */
class Suffixes {
    private String mainSuffix;
    private Set<String> suffixesSet;

    /**
     * split drops trailing empty strings; the first item becomes the main (normal) suffix.
     */
    public Suffixes(String suffixesStr) {
        List<String> suffixes = Arrays.asList(suffixesStr.split(","));
        if (suffixes.isEmpty()) throw new IllegalArgumentException();
        // Interning lets the many repeated suffix strings across the dictionary share one
        // instance.
        mainSuffix = suffixes.get(0).intern();
        suffixesSet = makeSetWithInternStrings(suffixes);
    }

    private Set<String> makeSetWithInternStrings(List<String> items) {
        Set<String> result = new HashSet<String>();
        for (String item : items) {
            result.add(item.intern());
        }
        return result;
    }

    /** Returns main suffix
     *
     * @return          Main suffix
     */
    public String getMainSuffix() {
        return mainSuffix;
    }

    /** Check for presence of the suffix
     *
     * @param suffix    Suffix to look for
     * @return      True if contains
     */
    public boolean contains(String suffix) {
        return suffixesSet.contains(suffix);
    }

    /**
     * Returns set of all suffixes
     * @return              Set of all suffixes
     */
    public Set<String> getSuffixes() {
        return suffixesSet;
    }
}
