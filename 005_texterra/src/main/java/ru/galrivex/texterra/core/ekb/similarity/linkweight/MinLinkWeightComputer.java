/*
 * Takes the smallest weight among the link types whose bits are set.
 */
package ru.galrivex.texterra.core.ekb.similarity.linkweight;

/**
 * Computes link weight as minimum weight of 1st lvl links
 */
public class MinLinkWeightComputer extends AbstractLinkWeightComputer
{
  private static final long serialVersionUID = 1693808709986791236L;

  public MinLinkWeightComputer()
  {
    super();
  }

  public MinLinkWeightComputer(double[] w)
  {
    super(w);
  }

  @Override
  protected double computeWeight(int bitmap)
  {
    double min = Double.POSITIVE_INFINITY;
    for (int i = 0; i < weights.length; ++i)
    {
      if ((bitmap & (1 << i)) == 0)
        continue;
      min = Math.min(weights[i], min);
    }
    // Infinity remains only when no bit selects a weight, and that case gives 0. Example: weights
    // 0.2 and 0.05 selected give 0.05.
    return (Double.isInfinite(min) ? 0 : min);
  }

}
