/*
 * Takes the largest weight among the link types whose bits are set.
 */
package ru.galrivex.texterra.core.ekb.similarity.linkweight;

/**
 * Computes link weight as maximum weight of 1st lvl links
 */
public class MaxLinkWeightComputer extends AbstractLinkWeightComputer
{
  private static final long serialVersionUID = 7960687693554333802L;

  public MaxLinkWeightComputer()
  {
    super();
  }

  public MaxLinkWeightComputer(double[] w)
  {
    super(w);
  }

  /**
   * Starts at 0, so an empty bitmap, or only negative weights, yields 0. Bits at positions past
   * weights.length are never checked.
   */
  @Override
  protected double computeWeight(int bitmap)
  {
    double weight = 0;
    for (int i = 0; i < weights.length; ++i)
    {
      if ((bitmap & (1 << i)) == 0)
        continue;
      double w = weights[i];
      if (w > weight)
        weight = w;
    }
    return weight;
  }

}
