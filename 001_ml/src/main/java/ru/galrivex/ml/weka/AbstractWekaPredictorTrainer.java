/*
 * Shared training logic for Weka-backed predictors: a subclass's bulk training builds the header
 * and dataset with these helpers, trains the classifier and stores the adapter, after which
 * train(precedent) can add single examples. Subclasses supply toWekaInstance, which decides how
 * the label is written into the class attribute. The adapter's training set is the same object
 * that incremental updates append to.
 */
package ru.galrivex.ml.weka;

import com.google.common.collect.ImmutableList;

import java.util.List;
import java.util.stream.Stream;

import ru.galrivex.ml.TrainingException;
import ru.galrivex.ml.datamodel.Feature;
import ru.galrivex.ml.datamodel.IInstance;
import ru.galrivex.ml.datamodel.ILabelledInstance;
import ru.galrivex.ml.datamodel.ListLabelledDataset;
import ru.galrivex.ml.prediction.IPredictorTrainer;

import weka.classifiers.Classifier;
import weka.classifiers.UpdateableClassifier;
import weka.core.Attribute;
import weka.core.FastVector;
import weka.core.Instance;
import weka.core.Instances;

public abstract class AbstractWekaPredictorTrainer<LabelType, A extends AbstractWekaPredictorAdapter>
    implements IPredictorTrainer<LabelType> {
  private static final long serialVersionUID = 2998508142018153535L;

  protected Classifier wekaPredictor;
  protected A wekaAdapter;

  public AbstractWekaPredictorTrainer(Classifier wekaPredictor) {
    this.wekaPredictor = wekaPredictor;
  }

  @Override
  public void train(ILabelledInstance<LabelType> precedent) throws TrainingException {
    // Incremental training needs the header and training set from an earlier bulk training, so
    // calling this first fails.
    if (wekaAdapter == null) {
      throw new IllegalStateException();
    }

    // Only classifiers implementing UpdateableClassifier can take one example at a time.
    if (!(wekaPredictor instanceof UpdateableClassifier)) {
      throw new UnsupportedOperationException();
    }

    Instance wekaInstance =
        toWekaInstance(precedent, precedent.getLabel(), wekaAdapter.getWekaAttributes(),
            wekaAdapter.getOrderedFeatures());
    final Instances trainingSet = wekaAdapter.getOriginalTrainingSet();
    // The instance must point at the training set's header before the update so Weka knows
    // attribute types and the class index; appending afterwards leaves the set unchanged if the
    // update throws.
    wekaInstance.setDataset(trainingSet);
    updateWekaPredictor(wekaInstance);
    trainingSet.add(wekaInstance);
  }

  public A getWekaAdapter() {
    if (wekaAdapter == null) {
      throw new IllegalStateException();
    }

    return wekaAdapter;
  }

  protected static List<Feature> uniqueFeatures(IInstance instance) {
    // Attribute order follows the iteration order of this instance's feature map keys.
    return ImmutableList.copyOf(instance.getFeaturesValues().keySet());
  }

  protected void updateWekaPredictor(Instance wekaInstance) throws TrainingException {
    try {
      ((UpdateableClassifier) wekaPredictor).updateClassifier(wekaInstance);
    } catch (Exception e) {
      throw new TrainingException(e);
    }
  }

  /**
   * Train the underlying Weka predictor.
   * 
   * @param trainingSet Weka dataset to train on.
   * @throws TrainingException if exception occurs.
   */
  protected void trainWekaPredictor(Instances trainingSet) throws TrainingException {
    try {
      wekaPredictor.buildClassifier(trainingSet);
    } catch (Exception e) {
      throw new TrainingException(e);
    }
  }

  protected static FastVector createAttributesForFeatures(final List<Feature> uniqueFeatures) {
    // Capacity is one more than the feature count, leaving room for the class attribute a subclass
    // appends last.
    FastVector wekaAttributes = new FastVector(uniqueFeatures.size() + 1);
    for (final Feature feature : uniqueFeatures) {
      wekaAttributes.addElement(new Attribute(feature.getName()));
    }
    return wekaAttributes;
  }

  /**
   * Converts the precedents into a Weka dataset whose last attribute is the class.
   */
  protected Instances createWekaDataset(ListLabelledDataset<LabelType> precedents,
      List<Feature> uniqueFeatures, FastVector wekaAttributes) {
    Instances trainingSet = new Instances("trainingSet", wekaAttributes, (int) precedents.size());
    // The class is the last attribute, the slot toUnlabeledWekaInstance leaves unfilled.
    trainingSet.setClassIndex(wekaAttributes.size() - 1);

    // A sequential stream keeps the adds to the shared Instances from running concurrently;
    // try-with-resources closes the stream.
    try (Stream<ILabelledInstance<LabelType>> stream = precedents.stream().sequential()) {
      stream.forEach(precedent -> {
        Instance instance =
            toWekaInstance(precedent, precedent.getLabel(), wekaAttributes, uniqueFeatures);
        trainingSet.add(instance);
      });
    }

    return trainingSet;
  }

  protected abstract Instance toWekaInstance(IInstance instance, LabelType correctAnswer,
      FastVector wekaAttributes, List<Feature> uniqueFeatures);
}
