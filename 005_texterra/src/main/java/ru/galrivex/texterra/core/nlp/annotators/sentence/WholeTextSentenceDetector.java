/*
 * Annotates a document with one Sentence built from the whole document, without searching for
 * sentence boundaries.
 */
package ru.galrivex.texterra.core.nlp.annotators.sentence;

import java.util.Collection;
import java.util.Collections;

import ru.galrivex.texterra.core.nlp.annotators.ISerializableAnnotator;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.Sentence;

/**
 * Sentence detector which treats the whole text as a single sentence.
 */
public final class WholeTextSentenceDetector implements ISerializableAnnotator<Sentence> {

  private static final long serialVersionUID = 4875454635380658325L;

  @Override
  public Collection<Sentence> annotate(INLPDocument doc) {
    // The result is always a one-element immutable list, whatever the text contains, including an
    // empty text.
    return Collections.singletonList(new Sentence(doc));
  }
}
