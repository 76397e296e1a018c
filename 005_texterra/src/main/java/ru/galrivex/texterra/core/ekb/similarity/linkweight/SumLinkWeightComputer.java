/*
 * Adds up the weights of the link types whose bits are set.
 */
package ru.galrivex.texterra.core.ekb.similarity.linkweight;

/**
 * Computes link weight as sum of weights of 1st lvl links
 */
public class SumLinkWeightComputer extends AbstractLinkWeightComputer
{
  private static final long serialVersionUID = 9144159208182191341L;

  public SumLinkWeightComputer()
  {
    super();
  }

  public SumLinkWeightComputer(double[] w)
  {
    super(w);
  }

  /**
   * Example: selected weights 0.19 and 0.07 give 0.26, so the result can exceed any single type
   * weight. An empty bitmap gives 0.
   */
  @Override
  protected double computeWeight(int bitmap)
  {
    double sum = 0;
    for (int i = 0; i < weights.length; ++i)
    {
      if ((bitmap & (1 << i)) == 0)
        continue;
      sum += weights[i];
    }
    return sum;
  }

}
