/*
 * Suggests spellings for words with repeated letters by contracting every run of two or more equal
 * characters to either one or two copies. Each such run doubles the variant count, so a word with
 * k runs yields 2^k candidates for the vocabulary filter.
 */
package ru.galrivex.texterra.core.nlp.annotators.spelling;

import java.util.LinkedList;
import java.util.List;

import ru.galrivex.modis.utils.collections.PackedStringSet;

public class RepeatedLetterContractingSuggester extends AbstractSpellingSuggester
{
    public RepeatedLetterContractingSuggester(PackedStringSet vocabulary)
    {
        super(vocabulary);
    }
    
    @Override
    protected boolean canBeCorrected(String incorrectWord)
    {
        // The backreference requires some character to appear twice in a row.
        return incorrectWord.matches(".*(.)\\1.*");
    }
    
    @Override
    protected List<String> getSuggestions(String incorrectWord)
    {
        if (incorrectWord.isEmpty())
            return new LinkedList<String>();
        
        String initial = incorrectWord.substring(0, 1);
        List<String> variants = new LinkedList<String>();
        variants.add(initial);
        char lastChar = initial.charAt(0);
        int repeatCount = 0;
        
        for (int i = 1; i < incorrectWord.length(); i++)
        {
            char currentChar = incorrectWord.charAt(i);
            // repeatCount is 0 for the first character of a run, 1 for the second, and 2 or more
            // for later ones, which are dropped entirely.
            repeatCount = currentChar == lastChar ? repeatCount + 1 : 0;
            if (repeatCount < 2)
            {
                List<String> subVariants = new LinkedList<String>();
                // On a run's second character, keep each variant both without and with it; tracing
                // "cooool" gives co, then co/coo, the further o's are skipped, and l yields col,
                // cool.
                if (repeatCount == 1)
                    subVariants.addAll(variants);
                
                for (String variant: variants)
                    subVariants.add(variant + currentChar);
                variants = subVariants;
                lastChar = currentChar;
            }
        }
        return variants;
    }
}
