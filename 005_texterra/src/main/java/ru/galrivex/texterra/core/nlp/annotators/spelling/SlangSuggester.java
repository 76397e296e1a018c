/*
 * Maps misspelled words straight to replacements through a slang dictionary, emitting at most one
 * SpellingSuggestion per Misspelling annotation. Unlike the AbstractSpellingSuggester subclasses,
 * it does not check the replacement against a vocabulary.
 */
package ru.galrivex.texterra.core.nlp.annotators.spelling;

import java.util.Collection;
import java.util.LinkedList;

import ru.galrivex.modis.utils.collections.PackedStringObjectMap;
import ru.galrivex.texterra.core.nlp.annotators.IAnnotator;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.spelling.Misspelling;
import ru.galrivex.texterra.core.nlp.datamodel.spelling.SpellingSuggestion;

public class SlangSuggester implements IAnnotator<SpellingSuggestion>
{
    private final PackedStringObjectMap<String> slangDict;

    public SlangSuggester(PackedStringObjectMap<String> slangDict)
    {
        this.slangDict = slangDict;
    }

    @Override
    public Collection<SpellingSuggestion> annotate(INLPDocument doc)
    {
        LinkedList<SpellingSuggestion> res = new LinkedList<SpellingSuggestion>();
        for(Misspelling misspelling: doc.getAnnotations(Misspelling.class))
        {
            // The misspelling text is looked up exactly as returned, with no lowercasing; a null
            // result means no entry and no suggestion.
            String slangSuggestion = slangDict.get(misspelling.getText());
            if (slangSuggestion != null)
                res.add(new SpellingSuggestion(misspelling, slangSuggestion));
        }
        return res;
    }
}
