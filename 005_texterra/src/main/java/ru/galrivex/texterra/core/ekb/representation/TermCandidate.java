/*
 * Marks a span of text as a term candidate: an Annotation subtype that adds no state and forwards
 * each constructor unchanged to Annotation, so it behaves like Annotation but carries its own
 * type.
 */
package ru.galrivex.texterra.core.ekb.representation;

import org.simpleframework.xml.Element;

import ru.galrivex.texterra.core.nlp.datamodel.Annotation;
import ru.galrivex.texterra.core.nlp.datamodel.IAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;

public final class TermCandidate extends Annotation
{
  private static final long serialVersionUID = -6364904168068830741L;

  public TermCandidate(IAnnotation toCopy)
  {
    super(toCopy);
  }

  public TermCandidate(INLPDocument doc, int start, int end)
  {
    super(doc, start, end);
  }

  public TermCandidate(INLPDocument doc)
  {
    super(doc);
  }

  /**
   * The parameter annotations let the Simple XML framework rebuild an instance from its
   * annotatedText, start and end elements.
   */
  public TermCandidate(@Element(name = "annotatedText") String text, @Element(name = "start") int start, @Element(name = "end") int end)
  {
    super(text, start, end);
  }

  public TermCandidate(String text)
  {
    super(text);
  }

}
