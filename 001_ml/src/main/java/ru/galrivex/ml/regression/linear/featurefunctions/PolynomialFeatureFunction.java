/*
 * Expands a scalar x into the powers x^1 through x^power and evaluates a weighted sum of those
 * same powers, so coefficients[i] pairs with fn(x)[i].
 */
package ru.galrivex.ml.regression.linear.featurefunctions;

/**
 * Class that computes new features as powers of existing ones.
 * 
 */
public class PolynomialFeatureFunction implements IFeatureFunction {
  private static final long serialVersionUID = 5002332057616481030L;
  private final int power;

  public PolynomialFeatureFunction(int power) {
    if (power < 0) {
      throw new IllegalArgumentException("Negative 'power' is not permitted");
    }
    this.power = power;
  }

  @Override
  public double[] fn(double x) {
    // There is no x^0 term: power 3 and x = 2 give [2, 4, 8], while power 0 gives an empty array.
    double[] values = new double[power];
    for (int i = 0; i < power; i++) {
      values[i] = Math.pow(x, i + 1);
    }
    return values;
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof PolynomialFeatureFunction) {
      return ((PolynomialFeatureFunction) o).power == power;
    }
    return super.equals(o);
  }

  @Override
  public double compute(double x, double[] coefficients) {
    double result = 0;
    for (int i = 0; i < power; i++) {
      // coefficients needs at least power entries and extra ones are ignored; [1, 1, 1] with x = 2
      // sums 2 + 4 + 8 = 14.
      result += coefficients[i] * Math.pow(x, i + 1);
    }
    return result;
  }

  @Override
  public int getCoefficientsNumber() {
    return power;
  }
}
