/*
 * Checks whether an annotation starts exactly where its enclosing annotation of a configured type
 * starts, giving a boolean document feature. The document and the annotation arrive together as
 * one pair, and NLPDocumentHelper looks up the container.
 */
package ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.documents.predicates;

import java.io.Serializable;

import org.apache.commons.collections15.Predicate;

import ru.galrivex.texterra.core.nlp.datamodel.IAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.NLPDocumentHelper;
import ru.galrivex.texterra.core.nlp.datamodel.NLPDocumentWithAnnotation;

public final class IsAtContainerStartPredicate<A extends IAnnotation, C extends IAnnotation>
    implements Predicate<NLPDocumentWithAnnotation<A>>, Serializable {

  private static final long serialVersionUID = 6949874122794412794L;

  /**
   * Annotation class of the container to look up, fixed at construction.
   */
  private final Class<C> containerType;

  public IsAtContainerStartPredicate(Class<C> containerType) {
  this.containerType = containerType;
  }

  @Override
  public boolean evaluate(NLPDocumentWithAnnotation<A> documentWithAnnotation) {
    INLPDocument document = documentWithAnnotation.getDocument();
    A annotation = documentWithAnnotation.getAnnotation();
    C container = NLPDocumentHelper.getContainerAnnotation(document, annotation, containerType);
    // Only start offsets are compared: a token spanning 0 to 5 inside a sentence spanning 0 to 40
    // yields true, and one spanning 6 to 9 yields false.
    return annotation.getStart() == container.getStart();
  }
}
