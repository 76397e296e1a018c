/*
 * Holds what a trained Weka model needs at prediction time: the classifier, its attribute header,
 * the training set that gives new instances their dataset context, and the feature order used to
 * fill attribute slots. The trainer builds one after bulk training, and incremental training
 * appends to the stored training set through the package-private getter.
 */
package ru.galrivex.ml.weka;

import java.io.Serializable;
import java.util.List;

import ru.galrivex.ml.datamodel.Feature;

import weka.classifiers.Classifier;
import weka.core.FastVector;
import weka.core.Instances;

/**
 * Abstract Weka adapter base class. Implements common Weka specific methods.
 * 
 */
public abstract class AbstractWekaPredictorAdapter implements Serializable {
  private static final long serialVersionUID = 6552034539326298972L;

  protected final Classifier wekaPredictor;
  protected final FastVector wekaAttributes;
  protected final Instances trainingSet;
  protected final List<Feature> orderedFeatures;

  public AbstractWekaPredictorAdapter(Classifier wekaPredictor, FastVector wekaAttributes,
      Instances trainingSet, List<Feature> orderedFeatures) {
    this.wekaPredictor = wekaPredictor;
    // The attribute list is copied here and in the getter, so adding to a caller's list leaves
    // this adapter's header unchanged.
    this.wekaAttributes = (FastVector) wekaAttributes.copy();
    this.trainingSet = trainingSet;
    this.orderedFeatures = orderedFeatures;
  }

  Classifier getOriginalWekaPredictor() {
    return wekaPredictor;
  }

  public FastVector getWekaAttributes() {
    return (FastVector) wekaAttributes.copy();
  }

  public List<Feature> getOrderedFeatures() {
    return orderedFeatures;
  }

  Instances getOriginalTrainingSet() {
    return trainingSet;
  }
}
