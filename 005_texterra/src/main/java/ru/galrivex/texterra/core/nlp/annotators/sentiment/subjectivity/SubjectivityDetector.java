/*
 * Marks a document as subjective by running a trained boolean prediction pipeline over it. A true
 * label yields one SentimentSubjectivity annotation on the whole document and a false label yields
 * none, which is what PolarityDetector checks before predicting polarity.
 */
package ru.galrivex.texterra.core.nlp.annotators.sentiment.subjectivity;

import java.util.Collection;
import java.util.Collections;

import ru.galrivex.ml.pipelines.PredictionPipeline;
import ru.galrivex.texterra.core.nlp.annotators.ISerializableAnnotator;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.SentimentSubjectivity;

public class SubjectivityDetector implements ISerializableAnnotator<SentimentSubjectivity> {
  
  private static final long serialVersionUID = -805554487069685992L;
  
  private final PredictionPipeline<INLPDocument, Boolean> predictor;
  
  protected SubjectivityDetector(PredictionPipeline<INLPDocument, Boolean> predictor) {
    this.predictor = predictor;
  }
  
  @Override
  public Collection<SentimentSubjectivity> annotate(INLPDocument doc) {
    // Unboxing the predicted Boolean into a primitive throws NullPointerException if the pipeline
    // returns a null label.
    boolean isSubjective = predictor.apply(doc).getLabel();
    
    if (isSubjective) {
      return Collections.singletonList(new SentimentSubjectivity(doc));
    } else {
      return Collections.emptyList();
    }
  }
}
