/*
 * Supplies the hashtag pattern and the Hashtag construction to the regex annotator, which tests
 * each token's whole value and wraps each token that matches.
 */
package ru.galrivex.texterra.core.nlp.annotators;

import java.util.regex.Pattern;

import ru.galrivex.texterra.core.nlp.datamodel.Hashtag;
import ru.galrivex.texterra.core.nlp.datamodel.IToken;

/**
 * Annotates tokens that look like hashtags.
 */
public class HashtagAnnotator extends AbstractRegexBasedAnnotator<Hashtag>
{
    private static final long serialVersionUID = -6761988584317120035L;
    public HashtagAnnotator()
    {
        // Requires '#', then a letter or underscore, then word characters; since the whole token
        // must match, "#1abc" and "#tag!" are rejected.
        super(Pattern.compile("#[a-zA-Z_]\\w*"));
    }

    @Override
    protected Hashtag annotateToken(IToken token)
    {
        return new Hashtag(token);
    }
}
