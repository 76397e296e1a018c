package ru.galrivex.ml.classification.meta;

import java.io.Serializable;

import ru.galrivex.ml.classification.ClassificationAlgorithmFacade;

/**
 * Creates a new instance of {@link ClassificationAlgorithmFacade} every time it is called.
 */
public interface ITrainableClassifierFactory<LabelType> extends Serializable {

    /**
     * Creates a new classifier.
     * 
     * @return a new instance of {@link ClassificationAlgorithmFacade}.
     */
    ClassificationAlgorithmFacade<LabelType> createClassifier();
}
