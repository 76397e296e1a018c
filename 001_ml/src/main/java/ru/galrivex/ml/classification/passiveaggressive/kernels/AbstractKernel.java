package ru.galrivex.ml.classification.passiveaggressive.kernels;

import ru.galrivex.ml.datamodel.IInstance;

/**
 * Base class for kernel functions. The squared norm of an instance is by default its inner
 * product with itself; kernels with a cheaper direct formula override
 * {@link #innerProduct(IInstance)}.
 * 
 * Kernels of the same class are equal here; subclasses with parameters add them to equals and
 * hashCode.
 */
public abstract class AbstractKernel implements IKernelFunction {

    private static final long serialVersionUID = -3515192523742939718L;

    /**
     * Squared norm of <tt>x</tt> in feature space: <tt>k(x,x)</tt>.
     * 
     * @throws IllegalArgumentException
     *             if some features of given instance can not be casted to double
     */
    @Override
    public double innerProduct(IInstance x) {
        // Calls the two-argument form through dispatch, so a subclass that overrides only that
        // method also changes this result.
        return innerProduct(x, x);
    }

    /**
     * Null, or any other class, including a subclass of this one, is never equal.
     */
    @Override
    public boolean equals(Object other) {
        // Exact class match, not instanceof: subclasses cast other to their own class after this
        // check.
        return other != null && getClass().equals(other.getClass());
    }

    /**
     * Equal kernels share a class name, so they hash alike as equals requires.
     */
    @Override
    public int hashCode() {
        // The class name hashes the same in every run, unlike the Class object itself.
        return getClass().getName().hashCode();
    }
}
