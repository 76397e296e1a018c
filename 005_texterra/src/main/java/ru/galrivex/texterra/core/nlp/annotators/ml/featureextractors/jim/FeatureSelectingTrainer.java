/*
 * Trains a classifier on a transformed feature space. train builds a feature extractor from the
 * whole dataset, then gives the wrapped trainer a view of the data in which every instance's
 * features are replaced by that extractor's output. getPredictor pairs the same extractor with the
 * wrapped trainer's predictor, so instances at prediction time get the identical transformation.
 * train must run before getPredictor, because the extractor field stays null until then.
 */
package ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.jim;

import java.util.Map;
import java.util.function.Function;

import ru.galrivex.ml.TrainingException;
import ru.galrivex.ml.classification.ClassificationException;
import ru.galrivex.ml.classification.ConfidenceClassificationResult;
import ru.galrivex.ml.classification.IConfidenceClassifier;
import ru.galrivex.ml.classification.IConfidenceClassifierTrainer;
import ru.galrivex.ml.datamodel.Feature;
import ru.galrivex.ml.datamodel.IInstance;
import ru.galrivex.ml.datamodel.ILabeledDataset;
import ru.galrivex.ml.datamodel.ILabelledInstance;
import ru.galrivex.ml.datamodel.Instance;
import ru.galrivex.ml.datamodel.LabelledInstance;
import ru.galrivex.ml.datamodel.value.IValue;
import ru.galrivex.ml.featureextractors.IFeatureExtractor;

/**
 * Wraps a standard trainer. Performs feature selection, and replaces the original feature set
 * with the selected features.
 */
public final class FeatureSelectingTrainer<L> implements IConfidenceClassifierTrainer<L> {
  
  private static final long serialVersionUID = -1139623191323609166L;

  private final IConfidenceClassifierTrainer<L> wrapped;
  private final Function<ILabeledDataset<L>, IFeatureExtractor<Map<Feature, IValue>>>
      featureSelectorFactory;
  /**
   * Set by train and read both by the lazily mapped training view and by getPredictor.
   */
  private IFeatureExtractor<Map<Feature, IValue>> modelFeatureExtractor = null;

  public FeatureSelectingTrainer(IConfidenceClassifierTrainer<L> wrapped, 
      Function<ILabeledDataset<L>, IFeatureExtractor<Map<Feature, IValue>>> featureSelector) {
    this.wrapped = wrapped;
    this.featureSelectorFactory = featureSelector;
  }

  /**
   * Training on one instance is rejected; only the whole-dataset overload works, since the
   * selector factory takes a full dataset.
   */
  public void train(ILabelledInstance<L> precedent) throws TrainingException {
    throw new UnsupportedOperationException();
  }

  @Override
  public void train(final ILabeledDataset<L> data) throws TrainingException {
    // Assigned before the wrapped trainer runs, because the mapped view below reads this field
    // whenever it is streamed.
    modelFeatureExtractor = featureSelectorFactory.apply(data);
    // The view is lazy: each call to its stream extracts features again, keeping each instance's
    // id and label and replacing only its feature map.
    wrapped.train(() -> data.stream().<ILabelledInstance<L>>map(
        labeled -> new LabelledInstance<>(new Instance(labeled.getId(),
            modelFeatureExtractor.extract(labeled.getFeaturesValues())), labeled.getLabel())));
  }

  @Override
  public IConfidenceClassifier<L> getPredictor() {
    // Each call wraps the wrapped trainer's current predictor. Called before train, it passes a
    // null extractor.
    return new FeatureSelectingConfidenceClassifier<>(modelFeatureExtractor,
        wrapped.getPredictor());
  }
  
  /**
   * Classifier that first maps an instance's features through the stored extractor, then passes
   * the result to the wrapped classifier.
   */
  public static final class FeatureSelectingConfidenceClassifier<L> 
      implements IConfidenceClassifier<L> {

    private static final long serialVersionUID = 5640680486167825850L;
    
    private final IFeatureExtractor<Map<Feature, IValue>> featureExtractor;
    private final IConfidenceClassifier<L> classifier;
    
    public FeatureSelectingConfidenceClassifier(IFeatureExtractor<Map<Feature, IValue>> 
        featureExtractor, IConfidenceClassifier<L> classifier) {
      this.featureExtractor = featureExtractor;
      this.classifier = classifier;
    }

    @Override
    public ConfidenceClassificationResult<L> predict(IInstance instance)
        throws ClassificationException {
      // A new instance with the same id is built rather than changing the given one.
      return classifier.predict(new Instance(instance.getId(), 
          featureExtractor.extract(instance.getFeaturesValues())));
    }
  }
}
