package ru.galrivex.texterra.core.nlp.annotators;

import java.util.Collection;
import java.util.LinkedList;
import java.util.regex.Pattern;

import ru.galrivex.texterra.core.nlp.datamodel.IAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.IToken;

/**
 * Annotates Tokens which match the defined regex.
 */
public abstract class AbstractRegexBasedAnnotator<T extends IAnnotation> implements ISerializableAnnotator<T>
{
    private static final long serialVersionUID = 638560360037508570L;
    /**
     * Only whole-token matches count, because matches() is used rather than find().
     */
    protected Pattern regex;
    
    protected AbstractRegexBasedAnnotator(Pattern regex)
    {
        this.regex = regex;
    }

    /**
     * Defines the way annotation is extracted from token.
     * @param token token to be annotated.
     * @return annotation created from token.
     */
    protected abstract T annotateToken(IToken token);

    @Override
    public Collection<T> annotate(INLPDocument doc)
    {
        LinkedList<T> res = new LinkedList<T>();
        for(IToken token : doc.getAnnotations(IToken.class))
        {
            // A token is annotated only when its entire value matches the pattern; a partial match
            // is not enough.
            if(regex.matcher(token.getValue()).matches())
            {
                res.add(annotateToken(token));
            }
        }
        return res;
    }

}
