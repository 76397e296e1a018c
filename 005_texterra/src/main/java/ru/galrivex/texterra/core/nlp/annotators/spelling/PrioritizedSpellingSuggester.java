package ru.galrivex.texterra.core.nlp.annotators.spelling;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import ru.galrivex.texterra.core.nlp.annotators.IAnnotator;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.spelling.SpellingSuggestion;

/**
 * Asks the suggesters in the given order and keeps, for each misspelling, the suggestions of the
 * first suggester that offers any: a later suggester is heard only for misspellings the earlier
 * ones could not help with.
 */
public class PrioritizedSpellingSuggester implements IAnnotator<SpellingSuggestion>
{
    private final List<IAnnotator<SpellingSuggestion>> suggesters;

    /**
     * The list is stored as given, so later changes to it change which suggesters run and in what
     * order.
     */
    public PrioritizedSpellingSuggester(List<IAnnotator<SpellingSuggestion>> suggesters)
    {
        this.suggesters = suggesters;
    }

    @Override
    public Collection<SpellingSuggestion> annotate(INLPDocument doc)
    {
        List<SpellingSuggestion> res = new LinkedList<SpellingSuggestion>();
        // Spans (start, end) of the misspellings an earlier suggester has answered.
        Set<List<Integer>> answered = new HashSet<List<Integer>>();
        // Every suggester runs over the whole document, even when every span is already answered.
        for (IAnnotator<SpellingSuggestion> suggester: suggesters)
        {
            Set<List<Integer>> answeredNow = new HashSet<List<Integer>>();
            for (SpellingSuggestion suggestion: suggester.annotate(doc))
            {
                // List.of compares and hashes by its elements, so an equal start and end give the
                // same key.
                List<Integer> span = List.of(suggestion.getStart(), suggestion.getEnd());
                if (!answered.contains(span))
                {
                    res.add(suggestion);
                    answeredNow.add(span);
                }
            }
            // These spans are added only after this suggester is done, so all of its suggestions
            // for one span are kept, not just the first.
            answered.addAll(answeredNow);
        }
        return res;
    }
}
