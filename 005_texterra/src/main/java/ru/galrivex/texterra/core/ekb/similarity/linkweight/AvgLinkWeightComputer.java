/*
 * Averages the weights of the link types whose bits are set.
 */
package ru.galrivex.texterra.core.ekb.similarity.linkweight;

/**
 * Computes link weight as average weight of 1st lvl links
 */
public class AvgLinkWeightComputer extends AbstractLinkWeightComputer
{
  private static final long serialVersionUID = -2936598778350274666L;

  public AvgLinkWeightComputer()
  {
    super();
  }

  public AvgLinkWeightComputer(double[] w)
  {
    super(w);
  }

  /**
   * Example: bits 0 and 2 set, with weights 0.2 and 0.1, give 0.15. An empty bitmap returns 0
   * instead of dividing by zero.
   */
  @Override
  protected double computeWeight(int bitmap)
  {
    double sum = 0;
    int count = 0;
    for (int i = 0; i < weights.length; ++i)
    {
      if ((bitmap & (1 << i)) == 0)
        continue;
      sum += weights[i];
      ++count;
    }
    return (count == 0) ? 0 : sum / count;
  }

}
