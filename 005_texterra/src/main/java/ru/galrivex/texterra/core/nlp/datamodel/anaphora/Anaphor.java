/*
 * Marks a span of text as a mention that refers back to an earlier ICoreference, stored as its
 * CoreferenceValue. Each public constructor wraps the antecedent with Optional.of, so a null
 * antecedent throws NullPointerException. The hash code is computed once and then reused.
 */
package ru.galrivex.texterra.core.nlp.datamodel.anaphora;

import java.util.Optional;

import org.simpleframework.xml.Element;

import ru.galrivex.texterra.core.nlp.datamodel.IAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.ValuedAnnotation;

public final class Anaphor extends ValuedAnnotation<CoreferenceValue> implements ICoreference {
  private static final long serialVersionUID = 9151643026248258226L;
  
  // Lazily cached hash code
  private transient int hashcode = 0;

  public Anaphor(IAnnotation other, ICoreference antecedent) {
    super(other, new CoreferenceValue(Optional.<ICoreference> of(antecedent)));
  }

  public Anaphor(INLPDocument doc, ICoreference antecedent) {
    super(doc, new CoreferenceValue(Optional.<ICoreference> of(antecedent)));
  }

  public Anaphor(INLPDocument doc, int start, int end, ICoreference antecedent) {
    super(doc, start, end, new CoreferenceValue(Optional.<ICoreference> of(antecedent)));
  }

  /**
   * Lets Simple XML rebuild an instance from the annotatedText, start, end and value elements,
   * taking the value as it was stored.
   */
  private Anaphor(@Element(name = "annotatedText") String text, @Element(name = "start") int start,
      @Element(name = "end") int end, @Element(name = "value") CoreferenceValue value) {
    super(text, start, end, value);
  }

  public Anaphor(String text, int start, int end, ICoreference antecedent) {
    super(text, start, end, new CoreferenceValue(Optional.<ICoreference> of(antecedent)));
  }

  @Override
  public int hashCode() {
    // Zero means not yet computed, so a super hash of exactly 0 is recomputed on every call.
    if (this.hashcode == 0) {
      this.hashcode = super.hashCode();
    }
    return this.hashcode;
  }
}
