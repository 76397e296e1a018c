/*
 * Flags tokens as Misspelling annotations when, after lowercasing, they consist only of ASCII
 * letters and are absent from the vocabulary. The spelling suggesters read these annotations back
 * from the document.
 */
package ru.galrivex.texterra.core.nlp.annotators.spelling;

import java.util.Collection;
import java.util.LinkedList;
import java.util.regex.Pattern;

import ru.galrivex.modis.utils.collections.PackedStringSet;
import ru.galrivex.texterra.core.nlp.annotators.IAnnotator;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.IToken;
import ru.galrivex.texterra.core.nlp.datamodel.spelling.Misspelling;

public class MisspellingDetector implements IAnnotator<Misspelling>
{
    private final PackedStringSet vocabulary;
    /**
     * matches() applies this to the whole value, so tokens with digits, punctuation or non-Latin
     * letters are never flagged, while an empty value matches.
     */
    private static final Pattern word = Pattern.compile("[a-zA-Z]*");

    public MisspellingDetector(PackedStringSet vocabulary)
    {
        this.vocabulary = vocabulary;
    }

    @Override
    public Collection<Misspelling> annotate(INLPDocument doc)
    {
        LinkedList<Misspelling> res = new LinkedList<Misspelling>();
        for(IToken token: doc.getAnnotations(IToken.class))
        {
            // Lowercasing uses the default locale and affects only the lookup; the Misspelling
            // still wraps the original token.
            String value = token.getValue().toLowerCase();
            if (isMisspelled(value))
                res.add(new Misspelling(token));
        }
        return res;
    }
    
    private boolean isMisspelled(String value)
    {
        return word.matcher(value).matches() && !vocabulary.contains(value);
    }
}
