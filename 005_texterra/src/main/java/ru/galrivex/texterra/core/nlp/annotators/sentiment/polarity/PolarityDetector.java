/*
 * Assigns a sentiment polarity to a whole document with a trained prediction pipeline, but only
 * for documents that already carry a SentimentSubjectivity annotation. That annotation, such as
 * the one SubjectivityDetector adds, must be present before annotate is called; otherwise no
 * polarity is produced.
 */
package ru.galrivex.texterra.core.nlp.annotators.sentiment.polarity;

import java.util.Collection;
import java.util.Collections;

import ru.galrivex.ml.pipelines.PredictionPipeline;
import ru.galrivex.texterra.core.nlp.annotators.ISerializableAnnotator;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.SentimentPolarity;
import ru.galrivex.texterra.core.nlp.datamodel.SentimentSubjectivity;

public class PolarityDetector implements ISerializableAnnotator<SentimentPolarity> {
  
  private static final long serialVersionUID = 4274304195661482361L;
  
  private final PredictionPipeline<INLPDocument, SentimentPolarity.Direction> predictor;
  
  /**
   * PolarityDetectorTrainer.train creates instances through this constructor, passing the pipeline
   * it trained.
   */
  protected PolarityDetector(PredictionPipeline<INLPDocument, SentimentPolarity.Direction> predictor) {
    this.predictor = predictor;
  }
  
  @Override
  public Collection<SentimentPolarity> annotate(INLPDocument doc) {
    // Documents without a subjectivity annotation get an empty list, so the pipeline is never run
    // on them.
    if (doc.hasAnnotations(SentimentSubjectivity.class)) {
      SentimentPolarity.Direction direction = predictor.apply(doc).getLabel();
      return Collections.singletonList(new SentimentPolarity(doc, direction));
    } else {
      return Collections.emptyList();
    }
  }
}
