package ru.galrivex.texterra.utils.lemmatizer.word.multilang.ru;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * This class is to maintain a list of Russian suffixes and
 * to decompose the given word
 * to all possible stem+suffix pairs based on this information
 * */
public class StemSuffixPairsForWordComputer implements Serializable {
    private static final long serialVersionUID = 427446213927975851L;

    /**
     * Membership is checked by exact string match on the whole suffix.
     */
    private Set<String> validSuffixes;

    /**
     * Also the first split index, so every stem has at least this many characters.
     */
    private int minStemLength;

    /**
     * This constructor creates this class using model (list of suffixes)
     * retrieved from suffixes file
     * @param inputStream the input stream, reading from which one can get
     * access to suffixes file
     * @param minimumStemLength the possible stems in pairs must have
     * at least minimumStemLength length
     * @throws IOException
     */
    public StemSuffixPairsForWordComputer(InputStream inputStream,
                                          int minimumStemLength)
            throws IOException {
        this(readModel(inputStream), minimumStemLength);
    }

    /**
     * This constructor creates an instance of StemSuffixPairsForWordComputer
     * without reading model from file and just assigning predefined parameters.
     * */
    protected StemSuffixPairsForWordComputer(Set<String> validSuffixSet,
                                             int minimumStemLength) {
        this.minStemLength = minimumStemLength;
        validSuffixes = validSuffixSet;
    }

    private static Set<String> readModel(InputStream inputStream)
            throws IOException {
        Set<String> result = new HashSet<>();
        String strLine;
        BufferedReader reader = new BufferedReader(
                new InputStreamReader(inputStream, "utf-8"));
        while ((strLine = reader.readLine()) != null) {
            // Each line may list several comma-separated suffixes; an empty item (e.g. from ",,")
            // adds "" to the set.
            for (String suffix : strLine.split(",")) {
                // Interned because many suffixes repeat across lines and instances.
                result.add(suffix.intern());
            }
        }
        // Closes the caller's stream too, but is skipped if reading throws.
        reader.close();
        return result;
    }

    /**
     * @param word the word that has to be decomposed in stem+suffix pairs.
     * @return list of pairs word can be decomposed to using this instance suffix list
     * */
    public List<StemSuffix> getPossibleStemSuffixPairs(String word) {
        List<StemSuffix> result = new ArrayList<>();
        // The stem always keeps at least minStemLength characters and the suffix at least one, so
        // a word no longer than minStemLength gives no pairs.
        for (int i = minStemLength; i < word.length();i++) {
            String suffix = word.substring(i);
            if (contains(suffix)) {
                String stem = word.substring(0,i);
                result.add(new StemSuffix(stem, suffix));
            }
        }
        return result;
    }

    private boolean contains(String suffix) {
        return validSuffixes.contains(suffix);
    }

}
