package ru.galrivex.texterra.core.nlp.annotators.spelling;

import java.util.Collection;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;

import ru.galrivex.modis.utils.collections.PackedStringIntMap;
import ru.galrivex.texterra.core.nlp.annotators.IAnnotator;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.spelling.Misspelling;
import ru.galrivex.texterra.core.nlp.datamodel.spelling.SpellingCorrectionToken;
import ru.galrivex.texterra.core.nlp.datamodel.spelling.SpellingSuggestion;

/**
 * Turns each Misspelling that has SpellingSuggestions into one SpellingCorrectionToken over the
 * misspelled token, its value the chosen suggestion. The choice: the suggestion offered most often
 * (a suggester emits a word once per edit that gives it, so "realy" gets "really" twice, by
 * doubling either l), then the most frequent word, then the first in alphabetical order.
 * Misspellings without suggestions get no correction.
 */
public class SpellingCorrector implements IAnnotator<SpellingCorrectionToken>
{
    /**
     * Word frequencies; a word absent from the map counts as 0, the rarest.
     */
    private final PackedStringIntMap frequencies;

    /**
     * The frequencies are stored as given and are only read.
     */
    public SpellingCorrector(PackedStringIntMap frequencies)
    {
        this.frequencies = frequencies;
    }

    @Override
    public Collection<SpellingCorrectionToken> annotate(INLPDocument doc)
    {
        LinkedList<SpellingCorrectionToken> res = new LinkedList<SpellingCorrectionToken>();
        for (Misspelling misspelling: doc.getAnnotations(Misspelling.class))
        {
            // How many times each suggestion is offered for this misspelling; sorted, so that
            // among equals the alphabetically first one is met first and kept.
            Map<String, Integer> offered = new TreeMap<String, Integer>();
            // Only suggestions with exactly the misspelling's start and end count. Every
            // suggestion of the document is scanned again for each misspelling.
            for (SpellingSuggestion suggestion: doc.getAnnotations(SpellingSuggestion.class))
                if (suggestion.getStart() == misspelling.getStart() && suggestion.getEnd() == misspelling.getEnd())
                    offered.merge(suggestion.getValue(), 1, Integer::sum);
            String best = null;
            // Example: {real=1, really=2} picks really by count. With {real=1, rely=1} the more
            // frequent word wins, and real stays when their frequencies are equal.
            for (Map.Entry<String, Integer> candidate: offered.entrySet())
                if (best == null || isBetter(candidate.getKey(), candidate.getValue(), best, offered.get(best)))
                    best = candidate.getKey();
            // best stays null only when no suggestion shares the misspelling's span.
            if (best != null)
                res.add(new SpellingCorrectionToken(misspelling, best));
        }
        return res;
    }

    /**
     * True only when word beats best: more offers come first, then a strictly higher frequency.
     */
    private boolean isBetter(String word, int count, String best, int bestCount)
    {
        if (count != bestCount)
            return count > bestCount;
        // The comparison is strict, so on equal frequency the earlier, alphabetically smaller word
        // stays best.
        return frequencies.get(word) > frequencies.get(best);
    }
}
