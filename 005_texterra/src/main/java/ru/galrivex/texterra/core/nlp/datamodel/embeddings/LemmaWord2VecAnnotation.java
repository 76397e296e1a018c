/*
 * Attaches a whole string-keyed embedding model to a document, to another annotation's span or to
 * raw text, so that later steps can read vectors from it.
 */
package ru.galrivex.texterra.core.nlp.datamodel.embeddings;

import ru.galrivex.texterra.core.nlp.datamodel.IAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.ValuedAnnotation;

public final class LemmaWord2VecAnnotation extends ValuedAnnotation<IWord2Vec<String>> {
  private static final long serialVersionUID = 1094950412732210363L;

  public LemmaWord2VecAnnotation(IAnnotation other, IWord2Vec<String> value) {
    super(other, value);
  }

  public LemmaWord2VecAnnotation(INLPDocument doc, IWord2Vec<String> value) {
    super(doc, value);
  }

  public LemmaWord2VecAnnotation(String text, IWord2Vec<String> value) {
    super(text, value);
  }
}
