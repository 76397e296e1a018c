/*
 * Bulk-trains a Weka classifier with each distinct label as a value of one nominal class
 * attribute, then wraps the model, header, training set, feature order and label order in a
 * WekaClassifierAdapter. The label list keeps the order used to build the nominal values, so a
 * Weka class index i maps back to uniqueClasses.get(i). Incremental training inherited from the
 * base class writes labels through toWekaInstance with the same toString mapping.
 */
package ru.galrivex.ml.weka.classification;

import java.util.ArrayList;
import java.util.List;

import ru.galrivex.ml.TrainingException;
import ru.galrivex.ml.classification.IClassifier;
import ru.galrivex.ml.classification.IClassifierTrainer;
import ru.galrivex.ml.datamodel.Feature;
import ru.galrivex.ml.datamodel.IInstance;
import ru.galrivex.ml.datamodel.ILabeledDataset;
import ru.galrivex.ml.datamodel.ListLabelledDataset;
import ru.galrivex.ml.weka.AbstractWekaPredictorTrainer;
import ru.galrivex.ml.weka.WekaAdapterUtils;

import weka.classifiers.Classifier;
import weka.core.Attribute;
import weka.core.FastVector;
import weka.core.Instance;
import weka.core.Instances;

/**
 * Trains a Weka classifier on labelled data and wraps it into a {@link WekaClassifierAdapter}.
 * Converts {@link IInstance} to {@link Instance} with the label as a nominal class attribute.
 * 
 */
public class WekaClassifierTrainer<LabelType>
    extends AbstractWekaPredictorTrainer<LabelType, WekaClassifierAdapter<LabelType>>
    implements IClassifierTrainer<LabelType> {
  private static final long serialVersionUID = -2798326357812774949L;
  private static final String CLASS_ATTRIBUTE_NAME = "classId";

  public WekaClassifierTrainer(final Classifier wekaPredictor) {
    super(wekaPredictor);
  }

  @Override
  public void train(final ILabeledDataset<LabelType> data) throws TrainingException {
    ListLabelledDataset<LabelType> precedents = new ListLabelledDataset<>(data);
    // An empty dataset is rejected before any attributes or model are built.
    if (precedents.isEmpty()) {
      throw new IllegalArgumentException();
    }

    // Copying the sets into lists fixes one order shared by the header and the adapter; with
    // labels [A, B], a Weka result of 1.0 predicts B.
    final List<LabelType> uniqueClasses = new ArrayList<>(precedents.getLabelsSet());
    final List<Feature> uniqueFeatures = new ArrayList<>(precedents.getFeatureSet());
    FastVector wekaAttributes = createWekaAttributes(uniqueClasses, uniqueFeatures);
    final Instances trainingSet = createWekaDataset(precedents, uniqueFeatures, wekaAttributes);
    trainWekaPredictor(trainingSet);

    // Replaces any earlier adapter, and only after training has succeeded.
    wekaAdapter = new WekaClassifierAdapter<>(wekaPredictor, wekaAttributes, trainingSet,
        uniqueFeatures, uniqueClasses);
  }

  private static <LabelType> FastVector createWekaAttributes(final List<LabelType> classes,
      final List<Feature> features) {
    FastVector wekaAttributes = createAttributesForFeatures(features);
    addAttributeForNominalClass(classes, wekaAttributes);
    return wekaAttributes;
  }

  private static <LabelType> void addAttributeForNominalClass(final List<LabelType> classes,
      FastVector wekaAttributes) {
    final FastVector classVal = new FastVector(classes.size());
    for (final LabelType classId : classes) {
      // Nominal attribute values must be strings; instances are labelled via toString()
      classVal.addElement(classId.toString());
    }
    // Appended after the feature attributes so it is last, the index createWekaDataset marks as
    // the class.
    wekaAttributes.addElement(new Attribute(CLASS_ATTRIBUTE_NAME, classVal));
  }

  @Override
  protected Instance toWekaInstance(
      IInstance instance, LabelType correctAnswer, FastVector wekaAttributes, List<Feature> uniqueFeatures) {
    Instance wekaInstance =
        WekaAdapterUtils.toUnlabeledWekaInstance(instance, wekaAttributes, uniqueFeatures);
    // The label is matched to a nominal value by its string form, so a label absent at bulk
    // training has no matching value.
    wekaInstance.setValue((Attribute) wekaAttributes.lastElement(), correctAnswer.toString());
    return wekaInstance;
  }

  @Override
  public IClassifier<LabelType> getPredictor() {
    // Throws IllegalStateException until train has run.
    return getWekaAdapter();
  }
}
