package ru.galrivex.texterra.core.nlp.annotators.spelling;

import java.util.regex.Pattern;

import ru.galrivex.texterra.core.nlp.annotators.AbstractRegexBasedAnnotator;
import ru.galrivex.texterra.core.nlp.datamodel.IToken;
import ru.galrivex.texterra.core.nlp.datamodel.spelling.Misspelling;

/**
 * Marks as misspelled the tokens of ASCII letters with one or two digits written in place of
 * letters, such as "2morrow" or "m8". {@link MisspellingDetector} never flags tokens with digits;
 * these are the misspellings that {@link DigitReplacingSuggester} and {@link SlangSuggester} can
 * correct.
 */
public class DigitWordDetector extends AbstractRegexBasedAnnotator<Misspelling>
{
    private static final long serialVersionUID = 2958740381469277126L;

    /**
     * For example "m8" and "gr8t" match, while "123" has no letter; lower and upper case letters
     * are both accepted.
     */
    public DigitWordDetector()
    {
        // At least one letter and at most two digits: numbers and tokens with more digits (whose
        // replacements would multiply) are left alone.
        super(Pattern.compile("(?=.*[a-zA-Z])[a-zA-Z]*\\d[a-zA-Z]*(\\d[a-zA-Z]*)?"));
    }

    @Override
    protected Misspelling annotateToken(IToken token)
    {
        // Each matching token becomes a Misspelling built from that token.
        return new Misspelling(token);
    }
}
