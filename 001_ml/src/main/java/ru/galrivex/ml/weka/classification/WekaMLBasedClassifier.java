/*
 * Puts training and prediction behind one facade: each train call delegates to the
 * WekaClassifierTrainer and then caches the adapter it produced, which predict and getPredictor
 * use. A bulk train must come first, since the trainer rejects a single precedent until it has an
 * adapter.
 */
package ru.galrivex.ml.weka.classification;

import ru.galrivex.ml.TrainingException;
import ru.galrivex.ml.classification.ClassificationAlgorithmFacade;
import ru.galrivex.ml.classification.ClassificationException;
import ru.galrivex.ml.classification.ClassificationResult;
import ru.galrivex.ml.classification.IClassifier;
import ru.galrivex.ml.datamodel.IInstance;
import ru.galrivex.ml.datamodel.ILabeledDataset;
import ru.galrivex.ml.datamodel.ILabelledInstance;

public class WekaMLBasedClassifier<LabelType> implements ClassificationAlgorithmFacade<LabelType> {
  private static final long serialVersionUID = -134605351828189942L;

  private final WekaClassifierTrainer<LabelType> trainer;
  private WekaClassifierAdapter<LabelType> wekaAdapter;

  public WekaMLBasedClassifier(WekaClassifierTrainer trainer) {
    this.trainer = trainer;
  }

  @Override
  public ClassificationResult<LabelType> predict(IInstance instance)
      throws ClassificationException {
    // Predicting before any successful training throws instead of reaching a missing adapter.
    if (wekaAdapter == null) {
      throw new IllegalStateException();
    }

    return wekaAdapter.predict(instance);
  }

  @Override
  public void train(ILabelledInstance<LabelType> precedent) throws TrainingException {
    trainer.train(precedent);
    wekaAdapter = trainer.getWekaAdapter();
  }

  @Override
  public void train(ILabeledDataset<LabelType> precedents) throws TrainingException {
    trainer.train(precedents);
    wekaAdapter = trainer.getWekaAdapter();
  }

  @Override
  public IClassifier<LabelType> getPredictor() {
    // Unlike predict, this returns null before training instead of throwing.
    return wekaAdapter;
  }
}
