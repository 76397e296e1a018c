/*
 * Gives every document exactly one IsTweet annotation holding the flag fixed at construction,
 * without looking at the text.
 */
package ru.galrivex.texterra.core.nlp.annotators;

import java.util.Collection;
import java.util.Collections;

import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.IsTweet;

/**
 * Returns the declared IsTweet annotation for each document.
 */
public final class ConstantTweetDetector implements ISerializableAnnotator<IsTweet> {
    
    private static final long serialVersionUID = -3381433800382659121L;
    private final boolean isTweet;
    
    public ConstantTweetDetector(boolean isTweet) {
        this.isTweet = isTweet;
    }
    
    @Override
    public Collection<IsTweet> annotate(INLPDocument doc) {
        // The returned list is immutable and has a single element.
        return Collections.singletonList(new IsTweet(doc, isTweet));
    }
}
