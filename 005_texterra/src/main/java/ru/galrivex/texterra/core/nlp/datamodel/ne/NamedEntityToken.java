/*
 * Marks a span of text with an INamedEntity category. The first constructor carries Simple XML
 * element names, so it is the one used when an instance is read back from XML. The others take the
 * span from raw text, another annotation or a document with or without offsets.
 */
package ru.galrivex.texterra.core.nlp.datamodel.ne;

import org.simpleframework.xml.Element;

import ru.galrivex.texterra.core.nlp.datamodel.IAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.ValuedAnnotation;

public class NamedEntityToken extends ValuedAnnotation<INamedEntity> {
  private static final long serialVersionUID = 354865751356468946L;

  public NamedEntityToken(@Element(name = "annotatedText") String text, @Element(name = "start") int start,
      @Element(name = "end") int end, @Element(name = "value") INamedEntity value) {
    super(text, start, end, value);
  }

  public NamedEntityToken(String text, INamedEntity value) {
    super(text, value);
  }

  public NamedEntityToken(IAnnotation other, INamedEntity value) {
    super(other, value);
  }

  public NamedEntityToken(INLPDocument doc, int start, int end, INamedEntity value) {
    super(doc, start, end, value);
  }

  public NamedEntityToken(INLPDocument doc, INamedEntity value) {
    super(doc, value);
  }

}
