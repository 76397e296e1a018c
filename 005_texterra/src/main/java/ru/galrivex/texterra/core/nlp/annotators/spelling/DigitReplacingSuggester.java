/*
 * Rewrites misspellings that contain digits by substituting each digit with each of its configured
 * replacement strings. It produces every combination for the parent to check against the
 * vocabulary.
 */
package ru.galrivex.texterra.core.nlp.annotators.spelling;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import ru.galrivex.modis.utils.collections.PackedStringSet;

public class DigitReplacingSuggester extends AbstractSpellingSuggester
{
    private final Map<Character, List<String>> replacementMap;

    public DigitReplacingSuggester(PackedStringSet vocabulary, Map<Character, List<String>> replacementMap)
    {
        super(vocabulary);
        this.replacementMap = replacementMap;
    }
    
    @Override
    protected boolean canBeCorrected(String incorrectWord)
    {
        // String.matches must match the whole word, so this is true when at least one character is
        // a digit.
        return incorrectWord.matches(".*\\d.*");
    }
    
    @Override
    protected List<String> getSuggestions(String incorrectWord)
    {
        List<String> variants = new LinkedList<String>();
        // Seed with one empty prefix that each character then extends; for "h3ll0" with '3'→[e,a]
        // and '0'→[o] the result is hello, hallo.
        variants.add("");
        for (int i = 0; i < incorrectWord.length(); i++)
        {
            char currentChar = incorrectWord.charAt(i);
            List<String> subVariants = new LinkedList<String>();
            for (String variant: variants)
            {
                if (Character.isDigit(currentChar))
                {
                    // A digit absent from the map makes get return null and this loop throw
                    // NullPointerException; an empty list for a digit leaves no variants at all.
                    for (String replacement: replacementMap.get(currentChar))
                        subVariants.add(variant + replacement);
                }
                else
                    subVariants.add(variant + currentChar);
            }
            variants = subVariants;
        }
        return variants;
    }
}
