/*
 * Trains a PolarityDetector from labelled documents. train wraps the document iterable in a lazy
 * view that pairs each document with the direction of its first SentimentPolarity annotation. It
 * hands that view to the pipeline trainer, and the resulting pipeline becomes the detector's
 * predictor. No list of pairs is built here; each pair is produced only when the trainer asks for
 * the next element.
 */
package ru.galrivex.texterra.core.nlp.annotators.sentiment.polarity;

import java.util.Iterator;

import ru.galrivex.ml.pipelines.SourceLabelPair;
import ru.galrivex.texterra.core.nlp.annotators.IAnnotatorTrainer;
import ru.galrivex.texterra.core.nlp.annotators.ml.pipelines.PredictionPipelineTrainer;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.SentimentPolarity;

public class PolarityDetectorTrainer implements IAnnotatorTrainer<PolarityDetector> {

  private final PredictionPipelineTrainer<INLPDocument, SentimentPolarity.Direction> predictorTrainer;

  /**
   * Each iterator() call starts a fresh pass over the documents, so a trainer that iterates
   * several times sees the same pairs again if the underlying iterable allows repeated passes.
   */
  private static class SourcesLabelsIterable implements Iterable<SourceLabelPair<INLPDocument, SentimentPolarity.Direction>> {

    private final Iterable<INLPDocument> documents;

    public SourcesLabelsIterable(Iterable<INLPDocument> documents) {
      this.documents = documents;
    }

    @Override
    public Iterator<SourceLabelPair<INLPDocument, SentimentPolarity.Direction>> iterator() {
      final Iterator<INLPDocument> documentsIt = documents.iterator();
      return new Iterator<SourceLabelPair<INLPDocument, SentimentPolarity.Direction>>() {
        @Override
        public boolean hasNext() {
          return documentsIt.hasNext();
        }

        @Override
        public SourceLabelPair<INLPDocument, SentimentPolarity.Direction> next() {
          INLPDocument doc = documentsIt.next();
          // Every training document must carry at least one SentimentPolarity; get(0) on an empty
          // list throws IndexOutOfBoundsException, and any further polarity annotations are
          // ignored.
          SentimentPolarity polarity = doc.getAnnotations(SentimentPolarity.class).get(0);
          return new SourceLabelPair<>(doc, polarity.getValue());
        }

        @Override
        public void remove() {
          // The view only reads documents, so removal through it is refused.
          throw new UnsupportedOperationException();
        }
      };
    }
  }

  public PolarityDetectorTrainer(PredictionPipelineTrainer<INLPDocument, SentimentPolarity.Direction> predictorTrainer) {
    this.predictorTrainer = predictorTrainer;
  }

  @Override
  public PolarityDetector train(Iterable<INLPDocument> documents) {
    // No subjectivity check is made here, unlike PolarityDetector.annotate; every document in the
    // iterable becomes a training pair.
    final Iterable<SourceLabelPair<INLPDocument, SentimentPolarity.Direction>> sourcesLabels = new SourcesLabelsIterable(documents);
    return new PolarityDetector(predictorTrainer.train(sourcesLabels));
  }

}
