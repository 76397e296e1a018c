/*
 * Attaches a string-keyed embedding model to a whole document or raw text; there is no constructor
 * taking another annotation.
 */
package ru.galrivex.texterra.core.nlp.datamodel.embeddings;

import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.ValuedAnnotation;

public final class TokenWord2VecAnnotation extends ValuedAnnotation<IWord2Vec<String>> {
  private static final long serialVersionUID = 400101627388325408L;

  public TokenWord2VecAnnotation(INLPDocument doc, IWord2Vec<String> value) {
    super(doc, value);
  }

  public TokenWord2VecAnnotation(String text, IWord2Vec<String> value) {
    super(text, value);
  }
}
