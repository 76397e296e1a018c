package ru.galrivex.ml.classification.passiveaggressive.kernels;

import org.apache.commons.lang.Validate;

import ru.galrivex.ml.datamodel.Feature;
import ru.galrivex.ml.datamodel.IInstance;
import ru.galrivex.ml.datamodel.value.IValue;
import ru.galrivex.ml.datamodel.value.cast.DoubleValueCaster;

/**
 * Inner product in features space: {{@link #innerProduct(IInstance, IInstance)}}.
 * 
 * It is possible to add bias term which is a single constant value for all
 * instances. See {@link #LinearKernel(double)}.
 * 
 * All features - both in given instances and in bias - will be casted to
 * double and multiplied, the result of multiplication will be summed.
 */
public class LinearKernel extends AbstractKernel {
    private static final long serialVersionUID = -571286261564606711L;

    private static final double DEFAULT_BIAS = 0;
    private final double bias;
    
    /**
     * Creates linear kernel <tt>k(x,y) = x*y</tt> with no bias.
     */
    public LinearKernel() {
        this(DEFAULT_BIAS);
    }
    
    /**
     * Linear kernel with bias.
     * @param bias value of bias parameter, a non negative real value
     * @throws IllegalArgumentException if specified bias parameter is a negative value 
     */
    public LinearKernel(double bias) {
        Validate.isTrue(bias >= 0, "Bias parameter should be greater or equal 0");
        this.bias=bias;
    }
    
    /**
     * Inner product in feature space.
     * 
     * All features - both in given instances and in bias - will be casted to
     * double and multiplied, the result of multiplication will be summed.
     * 
     * @throws IllegalArgumentException if some features of given instances 
     * can not be casted to double 
     * @param x first instance
     * @param y second instance
     * @return the result of inner product in features space   
     */
    @Override
    public double innerProduct(IInstance x, IInstance y){
        // It is possible to optimize this procedure by iterating over smallest set.            
        double res = bias;
        // Features present only in y add nothing, because a missing feature counts as zero and
        // zero times anything is zero. So iterating over x alone covers every nonzero term.
        for (Feature feature : x.getFeaturesValues().keySet()) {
            if (y.hasFeature(feature)){
                IValue xv = DoubleValueCaster.cast(x.getFeatureValue(feature)),
                        yv = DoubleValueCaster.cast(y.getFeatureValue(feature));                
                // Each value is cast twice; the cast of an already double value is assumed to
                // leave it unchanged. Example: x = {a:2, b:3}, y = {a:4} with bias 1 gives 1 + 2*4
                // = 9.
                res += DoubleValueCaster.cast(xv).getDouble()*DoubleValueCaster.cast(yv).getDouble();
            }
        }
        return res;
    }
    
    @Override
    public boolean equals(Object other) {
        // The super check confirms that other is non-null and of exactly this class, so the cast
        // below cannot fail.
        if (!super.equals(other)) return false;
        return bias == ((LinearKernel)other).bias;
    }
    
    @Override
    public int hashCode() {
        // The bias is folded into the hash so that kernels which compare unequal by bias usually
        // hash apart.
        return super.hashCode()^(new Double(bias)).hashCode();
    }
}
