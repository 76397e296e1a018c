/*
 * Supplies its base class with a compiled regex for a colon followed by a closing parenthesis, and
 * wraps each token the base class hands to annotateToken in an Emoticon annotation.
 */
package ru.galrivex.texterra.core.nlp.annotators;

import java.util.regex.Pattern;

import ru.galrivex.texterra.core.nlp.datamodel.Emoticon;
import ru.galrivex.texterra.core.nlp.datamodel.IToken;

/**
 * Emoticon annotator implementation using regular expressions
 */
public class EmoticonAnnotator extends AbstractRegexBasedAnnotator<Emoticon> {

    private static final long serialVersionUID = -3603822245879270969L;

    public EmoticonAnnotator() {
        super(Pattern.compile(":\\)"));
    }

    @Override
    protected Emoticon annotateToken(IToken token) {
        return new Emoticon(token);
    }

}
