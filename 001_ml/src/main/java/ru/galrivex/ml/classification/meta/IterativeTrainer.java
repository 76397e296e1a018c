package ru.galrivex.ml.classification.meta;

import ru.galrivex.ml.TrainingException;
import ru.galrivex.ml.classification.ClassificationAlgorithmFacade;
import ru.galrivex.ml.classification.IClassifier;
import ru.galrivex.ml.classification.IClassifierTrainer;
import ru.galrivex.ml.datamodel.ILabeledDataset;
import ru.galrivex.ml.datamodel.ILabelledInstance;

/**
 * Implements iterative approach for an arbitrary classifier. Iteratively adds all mistakenly classified instances to the train
 * set and re-trains the classifier.
 */
public class IterativeTrainer<LabelType> implements IClassifierTrainer<LabelType> {

    private static final long serialVersionUID = -7783913539787864617L;

    /**
     * This gives an initial train set of 20% of the instances, with at least one instance.
     */
    private static final double DEFAULT_TRAIN_INSTANCES_PROPORTION = 0.2;

    private ITrainableClassifierFactory<LabelType> classifierTrainerFactory;
    private ClassificationAlgorithmFacade<LabelType> classifier;
    protected double initialTrainInstancesProportion;

    public IterativeTrainer(ITrainableClassifierFactory<LabelType> factory) {
        this(factory, DEFAULT_TRAIN_INSTANCES_PROPORTION);
    }

    public IterativeTrainer(ITrainableClassifierFactory<LabelType> factory, double trainProportion) {
        this.classifierTrainerFactory = factory;
        this.initialTrainInstancesProportion = trainProportion;
    }

    /**
     * @throws UnsupportedOperationException
     * @see {@link IClassifierTrainer#train(ILabelledInstance)}
     */
    @Override
    public void train(ILabelledInstance<LabelType> precedent) throws TrainingException {
        // This overload throws UnsupportedOperationException rather than the declared
        // TrainingException.
        throw new UnsupportedOperationException();
    }

    @Override
    public void train(ILabeledDataset<LabelType> precedents) throws TrainingException {
        ClassifiedInstances<LabelType> dataset = new ClassifiedInstances<>(precedents);

        InstancesSetPartitioning<LabelType> splitter = divideIntoTrainAndTestSet(dataset);
        ClassifiedInstances<LabelType> trainSet = splitter.getTrainSet();
        ClassifiedInstances<LabelType> testSet = splitter.getTestSet();

        ClassifiedInstances<LabelType> incorrectlyClassified;
        // Each round trains a fresh classifier on the grown train set, and only the correctly
        // classified instances are tested again. The loop ends once a round makes no errors, and
        // the classifier of that last round is kept for getPredictor.
        do {
            final ClassificationAlgorithmFacade<LabelType> classifierTrainer = train(trainSet);
            classifier = classifierTrainer;
            ByClassifierErrorsPartitioning<LabelType> evaluator = new ByClassifierErrorsPartitioning<>(classifierTrainer,
                testSet);

            incorrectlyClassified = evaluator.getIncorrectlyClassified();
            testSet = evaluator.getCorrectlyClassified();
            // This appends after the parallel lists, so the labels stay paired with their
            // instances.
            trainSet.add(incorrectlyClassified);
        } while (!incorrectlyClassified.isEmpty());
    }

    protected InstancesSetPartitioning<LabelType> divideIntoTrainAndTestSet(ClassifiedInstances<LabelType> dataset) {
        return new InstancesSetPartitioning<>(initialTrainInstancesProportion, dataset);
    }

    private ClassificationAlgorithmFacade<LabelType> train(ClassifiedInstances<LabelType> trainSet)
        throws TrainingException {
        ClassificationAlgorithmFacade<LabelType> result = classifierTrainerFactory.createClassifier();
        result.train(trainSet.getLabelledDataset());
        return result;
    }

    /**
     * Returns the classifier trained by the last call of {@link #train(ILabeledDataset)}, or null before any training.
     * 
     * @see {@link IClassifierTrainer#getPredictor()}
     */
    @Override
    public IClassifier<LabelType> getPredictor() {
        // The classifier of the last round of train, which made no errors on the remaining test
        // set.
        return classifier;
    }

}
