package ru.galrivex.ml.classification.passiveaggressive.kernels;

import java.io.Serializable;

import ru.galrivex.ml.datamodel.IInstance;

/**
 * Interface for Kernel functions.
 */
public interface IKernelFunction extends Serializable {
    /**
     * Inner product between two instances in some (possibly multidimensional)
     * feature space.
     * 
     * @throws IllegalArgumentException
     *             if some features of instances can not be casted to double
     */
    double innerProduct(IInstance x, IInstance y);

    /**
     * Squared norm of a single data point. For some kernels training can be
     * sped up by computing it directly, so it is possible to inherit from
     * {@link AbstractKernel} and overload this method.
     * 
     * @throws IllegalArgumentException
     *             if some features of given instance can not be casted to double
     */
    double innerProduct(IInstance x);
}
