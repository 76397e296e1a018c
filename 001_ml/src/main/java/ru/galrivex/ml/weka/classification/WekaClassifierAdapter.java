package ru.galrivex.ml.weka.classification;

import java.util.List;

import ru.galrivex.ml.classification.ClassificationException;
import ru.galrivex.ml.classification.ClassificationResult;
import ru.galrivex.ml.classification.IClassifier;
import ru.galrivex.ml.datamodel.Feature;
import ru.galrivex.ml.datamodel.IInstance;
import ru.galrivex.ml.weka.AbstractWekaPredictorAdapter;
import ru.galrivex.ml.weka.WekaAdapterUtils;

import weka.classifiers.Classifier;
import weka.core.FastVector;
import weka.core.Instance;
import weka.core.Instances;

/**
 * Class that implements many useful things required to use Weka for classification. For example, it
 * stores list of original labels and seamlessly converts them from Weka-compatible numerical form.
 * Or it is capable of converting {@link IInstance} to {@link Instance}.
 * 
 */
public class WekaClassifierAdapter<LabelType> extends AbstractWekaPredictorAdapter
    implements IClassifier<LabelType> {
  private static final long serialVersionUID = -8297961617789782549L;
  /**
   * Indexes must match the order of nominal class values used to build the attributes, since Weka
   * returns a class index.
   */
  private final List<LabelType> orderedClasses;

  /**
   * Constructs {@link WekaClassifierAdapter}.
   */
  public WekaClassifierAdapter(Classifier wekaClassifier, FastVector wekaAttributes,
      Instances trainingSet, List<Feature> orderedFeatures, List<LabelType> orderedClasses) {
    super(wekaClassifier, wekaAttributes, trainingSet, orderedFeatures);
    this.orderedClasses = orderedClasses;
  }

  @Override
  public ClassificationResult<LabelType> predict(final IInstance instance)
      throws ClassificationException {
    Instance wekaInstance =
        WekaAdapterUtils.toUnlabeledWekaInstance(instance, wekaAttributes, orderedFeatures);
    // Binding to the training set gives Weka the attribute definitions and class index needed to
    // classify.
    wekaInstance.setDataset(trainingSet);
    try {
      final double wekaClassificationResult = wekaPredictor.classifyInstance(wekaInstance);
      // Weka returns the class index as a double; it is truncated and mapped back to the original
      // label.
      return new ClassificationResult<>(orderedClasses.get((int) wekaClassificationResult));
    } catch (Exception e) {
      throw new ClassificationException(e);
    }
  }
}
