package ru.galrivex.ml.classification.passiveaggressive.kernels;

import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.Validate;

import ru.galrivex.ml.datamodel.Feature;
import ru.galrivex.ml.datamodel.IInstance;
import ru.galrivex.ml.datamodel.value.IValue;
import ru.galrivex.ml.datamodel.value.cast.DoubleValueCaster;

/**
 * Radial Basis Function or Gaussian kernel:
 * <pre>k(x,y) = exp{-|| x - y ||^2 / (2*bandwidth^2)}.</pre>
 * 
 * For computation values of the kernel, absent features in instances 
 * is treated as zeros. This setting seems resonable when the data is extremely sparsed.
 */
public class RBFKernel extends AbstractKernel {

    private static final long serialVersionUID = 385500427980936681L;

    private static final double DEFAULT_BANDWIDTH = 1;
    private final double bandwidth;
    
    /**
     * Radial Basis function kernel with bandwidth parameter equal 1.
     */
    public RBFKernel(){
        this(DEFAULT_BANDWIDTH);
    }
    
    /**
     * Radial Basis function kernel with specified value of bandwidth parameter.
     * @param bandwidth kernel bandwidth parameter, any double value except zero.
     * @throws IllegalArgumentException if specified bandwidth parameter equals 0
     */
    public RBFKernel(double bandwidth) {
        Validate.isTrue(bandwidth != 0, "Bandwidth parameter should not be equal 0");
        this.bandwidth = bandwidth;
    }
            
    /**
     * Computes values of Gaussian kernel with bandwidth parameter.
     * 
     * @throws IllegalArgumentException if some features of given instances can not be casted to double     
     * @param x first instance
     * @param y second instance
     * @return the value of the kernel on given instances
     */
    @Override
    public double innerProduct(IInstance x, IInstance y){
        double squaredEuDist = 0;
        Set<Feature> xFeatures = x.getFeaturesValues().keySet();
        //iterate over features of x
        for (Feature feature : xFeatures) {
            IValue xv = x.getFeatureValue(feature);
            double diff = DoubleValueCaster.cast(xv).getDouble();
            // xi is common feature
            if (y.hasFeature(feature)){
                IValue yv = y.getFeatureValue(feature);
                diff -= DoubleValueCaster.cast(yv).getDouble();
            }
            squaredEuDist += diff*diff;         
        }
        
        // The copy keeps removeAll from changing y's own key set. Features shared with x are
        // removed because the first loop already counted them.
        Set<Feature> yFeaturesNotInX  = new HashSet<>(y.getFeaturesValues().keySet());
        yFeaturesNotInX.removeAll(xFeatures);
        
        //iterate over features which are in y, but not in x
        for (Feature feature : yFeaturesNotInX) {
            IValue yv = y.getFeatureValue(feature);
            double diff = DoubleValueCaster.cast(yv).getDouble();
            squaredEuDist += diff*diff;
        }
        
        // Example: x = {a:1}, y = {b:1} with bandwidth 1 gives squared distance 2, so the result
        // is exp(-1), about 0.37. Identical instances give exp(0) = 1.
        return Math.exp(-squaredEuDist / (2 * bandwidth * bandwidth));
    }
    
    /**
     * For RBF kernel any instance is similar to itself, so this method 
     * is overloaded to return 1.0, regardless of parameters in constructor.
     */
    @Override
    public double innerProduct(IInstance x){
        // The distance from x to itself is zero, so the kernel is exp(0) = 1 for any bandwidth.
        // That also means this model never hits a zero-norm failure in the trainers.
        return 1;
    }
    
    @Override
    public boolean equals(Object other) {
        if (!super.equals(other)) return false;
        return bandwidth == ((RBFKernel)other).bandwidth;
    }
    
    @Override
    public int hashCode() {
        return super.hashCode()^(new Double(bandwidth)).hashCode();
    }
}
