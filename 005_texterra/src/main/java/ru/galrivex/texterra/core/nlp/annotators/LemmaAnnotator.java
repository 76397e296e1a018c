/*
 * Produces one Lemma per token, in token order, by passing each token's value to the injected word
 * lemmatizer; no token is skipped, so the output is as long as the document's token list.
 */
package ru.galrivex.texterra.core.nlp.annotators;

import java.util.ArrayList;
import java.util.Collection;

import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.IToken;
import ru.galrivex.texterra.core.nlp.datamodel.Lemma;
import ru.galrivex.texterra.utils.lemmatizer.word.IWordLemmatizer;

/**
 * Annotates each token with its Lemma form.
 */
public final class LemmaAnnotator implements ISerializableAnnotator<Lemma> {

    private static final long serialVersionUID = -4615559280255165445L;
    private final IWordLemmatizer lemmatizer;
    
    public LemmaAnnotator(IWordLemmatizer lemmatizer) {
        this.lemmatizer = lemmatizer;
    }

    @Override
    public Collection<Lemma> annotate(INLPDocument doc) {
        Collection<Lemma> lemmas = new ArrayList<Lemma>();
        for(IToken token : doc.getAnnotations(IToken.class)) {
            // The Lemma is built on the token itself, so it covers the same span, and it stores
            // whatever getLemma returns unchanged.
            lemmas.add(new Lemma(token,lemmatizer.getLemma(token.getValue())));
        }
        return lemmas;
    }
}
