package ru.galrivex.texterra.utils.lemmatizer.word.multilang.ru.trie;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Inflectional model that maps specific suffixes to normal suffixes
 *
 */
class InflectionalModel implements Serializable {

    private static final long serialVersionUID = -3650876204590262856L;

    /**
     * Both arrays are parallel: index i pairs suffixes[i] with normalSuffixes[i], and suffixes
     * stays sorted so binarySearch works. Equal suffixes sit next to each other.
     */
    private String[] suffixes = new String[0]; //sorted
    private String[] normalSuffixes = new String[0]; //array of associated normal suffixes


    /**
     * Creates an empty inflectional model
     */
    public InflectionalModel() {
    }

    /**
     * Gets the list of normal suffixes by suffix.
     *
     * @param suffix        Suffix
     * @return The list of normal suffixes
     */
    public List<String> getNormalSuffixes(String suffix) {
        // binarySearch may land anywhere inside a run of equal suffixes, so this rewinds to the
        // first entry of the run.
        int pos = computeStartPosition(suffix);

        if (pos < 0)return Collections.emptyList();
        return collectFromPosition(suffix, pos);
    }

    private List<String> collectFromPosition(String suffix, int pos) {
        List<String> result = new ArrayList<String>(5);

        // Runs at least once because pos was found by a match, then gathers every following pair
        // with the same suffix.
        do {
            result.add(normalSuffixes[pos]);
            pos++;
        } while (pos < suffixes.length && suffix.equals(suffixes[pos]));
        return result;
    }

    private int computeStartPosition(String suffix) {
        int pos = Arrays.binarySearch(suffixes, suffix);
        if (pos < 0) {
            return pos;
        }

        while (pos > 0 && suffix.equals(suffixes[pos-1])) pos--; // move to the first entry
        return pos;
    }

    /**
     * Add all pairs (suffix, normal suffix) to this model
     * @param suffixes        Suffixes
     */
    public void add(Suffixes suffixes) {
        String mainSuffix = suffixes.getMainSuffix();
        for (String suff : suffixes.getSuffixes()) {
            add(suff, mainSuffix);
        }
    }

    /**
     * Add all pairs (suffix, normal suffix) to this model
     * @param inflectionalModel        Existing inflectional model
     */
    public void add(InflectionalModel inflectionalModel) {
        for (int i = 0; i < inflectionalModel.size(); i++) {
            add(inflectionalModel.suffixes[i], inflectionalModel.normalSuffixes[i]);
        }
    }

    /**
     * Returns the number of pairs (suffix, normal suffix) in this model.
     * Note that number of suffixes can be different due to identical suffixes having
     * different normal suffixes for different words
     * @return        Number of pairs
     */
    private int size() {
        return suffixes.length;
    }

    private void add(String suffix, String mainSuffix) {
        // Duplicate pairs are ignored, so adding the same model twice leaves it unchanged.
        if (pairAlreadyExists(suffix, mainSuffix)) return;
        // New pairs go after the last equal suffix, keeping both arrays sorted and aligned. For
        // suffixes [a, b, b, c], adding b gives position 3.
        int pos = computeInsertionPosition(suffix);
        suffixes = insert(suffixes, suffix, pos);
        normalSuffixes = insert(normalSuffixes, mainSuffix, pos);
    }

    private int computeInsertionPosition(String suffix) {
        int pos = Arrays.binarySearch(suffixes, suffix);
        if (pos >= 0) {
            do {
                pos++; //if position found find last pos with such a suffix
            } while (pos < suffixes.length && suffix.equals(suffixes[pos]));
            return pos;
        } else {
            // Decodes binarySearch's -(insertion point) - 1 result, e.g. -3 becomes 2.
            return -pos - 1;
        }
    }

    private boolean pairAlreadyExists(String suffix, String normalSuffix) {
        return getNormalSuffixes(suffix).contains(normalSuffix);
    }

    /**
     * Each insert copies the whole array, so building a model costs quadratic time in its size.
     */
    private String[] insert(String[] items, String item, int pos) {
        String[] result = new String[items.length + 1];
        System.arraycopy(items, 0, result, 0, pos);
        result[pos] = item;
        System.arraycopy(items, pos, result, pos + 1, items.length - pos);
        return result;
    }

}
