package ru.galrivex.ml.regression.linear.featurefunctions;

import java.io.Serializable;

/**
 * Feature function interface. Can be used to map original data into some new features.
 * 
 */
public interface IFeatureFunction extends Serializable {
  double[] fn(double x);

  int getCoefficientsNumber();

  /**
   * Evaluates the model at x; coefficients must hold at least getCoefficientsNumber() values.
   */
  double compute(double x, double[] coefficients);
}
