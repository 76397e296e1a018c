/*
 * Generates every string within a set number of single-letter edits of a misspelled word and
 * leaves it to the parent's vocabulary filter to discard non-words. getSuggestions applies
 * correctOneTypo round by round, feeding each round's output into the next and collecting every
 * round in order. Results are neither deduplicated nor ranked. Replacing a letter with itself, or
 * undoing an earlier edit, can put the original word and repeats in the list.
 */
package ru.galrivex.texterra.core.nlp.annotators.spelling;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import ru.galrivex.modis.utils.collections.PackedStringSet;

/**
 * The spell corrector based on the algorithm for all completions in a radius from the original word.
 */
public class CommonTyposCorrectingSuggester extends AbstractSpellingSuggester 
{
    private final char[] alphabet;
    /**
     * Number of edit rounds; the candidate count multiplies with each round, so small values are
     * the practical range.
     */
    private final int maxEditDistance;
    
    public CommonTyposCorrectingSuggester(PackedStringSet vocabulary, char[] alphabet, int maxEditDistance)
    {
        super(vocabulary);
        this.alphabet = alphabet;
        // Checked only when assertions are enabled; with zero, getSuggestions returns an empty
        // list.
        assert maxEditDistance > 0;
        this.maxEditDistance = maxEditDistance;
    }
    
    @Override
    protected List<String> getSuggestions(String incorrectWord)
    {
        List<String> res = new LinkedList<String>();
        // A fixed-size list is enough because this first round is only read, never modified.
        List<String> current = Arrays.asList(incorrectWord);
        for (int iter = 0; iter < maxEditDistance; iter++)
        {
            List<String> next = new LinkedList<String>();
            for (String word: current)
                next.addAll(correctOneTypo(word));
            current = next;
            res.addAll(current);
        }
        
        return res;
    }
    
    /**
     * For a word of length n and alphabet size a it returns n deletions, n-1 swaps (none for an
     * empty word), n·a replacements and (n+1)·a insertions; for n=3, a=26 that is 3+2+78+104 = 187
     * strings.
     */
    private List<String> correctOneTypo(String incorrectWord) 
    {
        List<String> res = new LinkedList<String>();
        // removing of one letter
        for (int i = 0; i < incorrectWord.length(); i++) 
            res.add(incorrectWord.substring(0, i) + incorrectWord.substring(i + 1));

        // swap two adjacent letters
        for (int i = 0; i < incorrectWord.length() - 1; i++) 
            res.add(incorrectWord.substring(0, i) + incorrectWord.charAt(i + 1)
                    + incorrectWord.charAt(i) + incorrectWord.substring(i + 2));

        // replacing one letter with another from the alphabet
        for (int i = 0; i < incorrectWord.length(); i++) {
            for (char c : alphabet)
                res.add(incorrectWord.substring(0, i) + c
                        + incorrectWord.substring(i + 1));
        }

        // insertion of any letter from the alphabet
        for (int i = 0; i <= incorrectWord.length(); i++)
            for (char c : alphabet)
                res.add(incorrectWord.substring(0, i) + c
                        + incorrectWord.substring(i));
        return res;
    }
}
