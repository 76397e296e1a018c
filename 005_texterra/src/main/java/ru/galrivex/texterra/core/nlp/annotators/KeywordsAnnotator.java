/*
 * Scans the document's tokens in order and emits a Keyword for each token whose exact value the
 * given set contains. Matching follows the set's own contains, so for a plain string set it is
 * case-sensitive equality.
 */
package ru.galrivex.texterra.core.nlp.annotators;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;

import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.IToken;
import ru.galrivex.texterra.core.nlp.datamodel.Keyword;

/**
 * Annotates all tokens whose content is in given set of keywords.
 */
public class KeywordsAnnotator implements ISerializableAnnotator<Keyword> {

    private static final long serialVersionUID = -3667412311862847711L;

    private final Set<String> keywords;

    public KeywordsAnnotator(Set<String> keywords) {
        // Keeps the caller's set by reference, so later changes the caller makes to it change what
        // later annotate calls match.
        this.keywords = keywords;
    }

    @Override
    public Collection<Keyword> annotate(INLPDocument doc) {
        Collection<Keyword> result = new ArrayList<>();
        for (IToken token : doc.getAnnotations(IToken.class)) {
            if (keywords.contains(token.getValue())) {
                result.add(new Keyword(token));
            }
        }
        return result;
    }
}
