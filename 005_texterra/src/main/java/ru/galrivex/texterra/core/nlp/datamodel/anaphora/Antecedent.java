/*
 * Marks a span of text as a mention others can point back to, while it points to nothing itself.
 * Each public constructor stores a CoreferenceValue with an empty antecedent, so getAntecedent on
 * its value returns Optional.empty().
 */
package ru.galrivex.texterra.core.nlp.datamodel.anaphora;

import java.util.Optional;

import org.simpleframework.xml.Element;

import ru.galrivex.texterra.core.nlp.datamodel.IAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.ValuedAnnotation;

public final class Antecedent extends ValuedAnnotation<CoreferenceValue> implements ICoreference {
  private static final long serialVersionUID = 7555961244966015753L;

  public Antecedent(IAnnotation other) {
    super(other, new CoreferenceValue(Optional.<ICoreference> empty()));
  }

  public Antecedent(INLPDocument doc) {
    super(doc, new CoreferenceValue(Optional.<ICoreference> empty()));
  }

  public Antecedent(INLPDocument doc, int start, int end) {
    super(doc, start, end, new CoreferenceValue(Optional.<ICoreference> empty()));
  }

  /**
   * Used by Simple XML to rebuild an instance; the value is taken from the XML as it is.
   */
  private Antecedent(@Element(name = "annotatedText") String text, @Element(name = "start") int start,
      @Element(name = "end") int end, @Element(name = "value") CoreferenceValue value) {
    super(text, start, end, value);
  }

  public Antecedent(String text, int start, int end) {
    super(text, start, end, new CoreferenceValue(Optional.<ICoreference> empty()));
  }
}
