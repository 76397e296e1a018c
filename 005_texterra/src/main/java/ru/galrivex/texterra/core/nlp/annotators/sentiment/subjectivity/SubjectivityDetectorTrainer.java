/*
 * Trains a SubjectivityDetector from documents whose subjectivity is encoded by the presence or
 * absence of a SentimentSubjectivity annotation. train wraps the documents in a lazy view that
 * pairs each with true if such an annotation exists and false otherwise. It then passes the view
 * to the pipeline trainer and wraps the resulting pipeline in the detector.
 */
package ru.galrivex.texterra.core.nlp.annotators.sentiment.subjectivity;

import java.util.Iterator;

import ru.galrivex.ml.pipelines.SourceLabelPair;
import ru.galrivex.texterra.core.nlp.annotators.IAnnotatorTrainer;
import ru.galrivex.texterra.core.nlp.annotators.ml.pipelines.PredictionPipelineTrainer;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.SentimentSubjectivity;

public class SubjectivityDetectorTrainer implements IAnnotatorTrainer<SubjectivityDetector> {

  private final PredictionPipelineTrainer<INLPDocument, Boolean> predictorTrainer;

  private static class SourcesLabelsIterable implements Iterable<SourceLabelPair<INLPDocument, Boolean>> {

    private final Iterable<INLPDocument> documents;

    public SourcesLabelsIterable(Iterable<INLPDocument> documents) {
      this.documents = documents;
    }

    @Override
    public Iterator<SourceLabelPair<INLPDocument, Boolean>> iterator() {
      // A fresh underlying iterator per call lets the trainer make several passes, provided the
      // source iterable supports them.
      final Iterator<INLPDocument> documentsIt = documents.iterator();
      return new Iterator<SourceLabelPair<INLPDocument, Boolean>>() {
        @Override
        public boolean hasNext() {
          return documentsIt.hasNext();
        }

        @Override
        public SourceLabelPair<INLPDocument, Boolean> next() {
          INLPDocument doc = documentsIt.next();
          // Absence counts as a negative label, so every document becomes a training example: a
          // document with the annotation and one without give the pairs (doc1, true) and (doc2,
          // false).
          boolean isSubjective = doc.hasAnnotations(SentimentSubjectivity.class);
          return new SourceLabelPair<>(doc, isSubjective);
        }

        @Override
        public void remove() {
          // The view only reads documents, so removal through it is refused.
          throw new UnsupportedOperationException();
        }
      };
    }
  }

  public SubjectivityDetectorTrainer(PredictionPipelineTrainer<INLPDocument, Boolean> predictorTrainer) {
    this.predictorTrainer = predictorTrainer;
  }

  @Override
  public SubjectivityDetector train(Iterable<INLPDocument> documents) {
    final Iterable<SourceLabelPair<INLPDocument, Boolean>> sourcesLabels = new SourcesLabelsIterable(documents);
    return new SubjectivityDetector(predictorTrainer.train(sourcesLabels));
  }
}
