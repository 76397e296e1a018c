/*
 * Turns a bitmap of link types between two concepts into one weight, divided by the larger of the
 * two concepts' cardinalities. Subclasses decide in computeWeight how the selected per-type
 * weights combine. This base class holds the weight table, indexed by Link.Type ordinal, and bit i
 * of the bitmap selects weights[i].
 */
package ru.galrivex.texterra.core.ekb.similarity.linkweight;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

import ru.galrivex.texterra.core.ekb.interfaces.ILinkWeightComputer;
import ru.galrivex.texterra.utils.datamodel.Link.Type;

public abstract class AbstractLinkWeightComputer implements ILinkWeightComputer
{
  private static final long serialVersionUID = 407841166918440989L;

  /**
   * Built once when the class loads and shared by every instance made with the no-argument
   * constructor, so writing into weights of one such instance changes it for all of them.
   */
  private final static double[] defaultWeights = computeDefaultWeights();
  protected double[] weights;

  /**
   * Builds the default weights indexed by link type ordinal; types without a weight get 0.
   * @return weights indexed by Link.Type ordinal
   */
  public final static double[] computeDefaultWeights()
  {
    Map<Type, Double> type2weight = new HashMap<Type, Double>();
    type2weight.put(Type.SEE_ALSO, 0.192328818880988);
    type2weight.put(Type.BACK_SEE_ALSO, 0.168697457909713);
    type2weight.put(Type.RELATED, 0.19173175041984);
    type2weight.put(Type.BACK_RELATED, 0.1154870750417);
    type2weight.put(Type.BACK_CATEGORY, 0.018515882306914);
    type2weight.put(Type.CATEGORY, 0.066377608631378);
    type2weight.put(Type.DOUBLE, 0.159028442657649);
    type2weight.put(Type.REGULAR, 0.001118747524812);
    type2weight.put(Type.BACK_REGULAR, 0.070585573272675);
    type2weight.put(Type.INFO_BOX, 0.005123618024276);
    type2weight.put(Type.BACK_INFO_BOX, 0.003746855140457);

    double[] result = new double[Type.values().length];
    Arrays.fill(result, 0.0);
    for (Entry<Type, Double> typeAndWeight : type2weight.entrySet())
    {
      result[typeAndWeight.getKey().ordinal()] = typeAndWeight.getValue();
    }
    return result;
  }

  public AbstractLinkWeightComputer()
  {
    weights = defaultWeights;
  }

  /**
   * Copies the array, so later changes by the caller do not reach this computer.
   */
  public AbstractLinkWeightComputer(double[] w)
  {
    weights = Arrays.copyOf(w, w.length);
  }

  protected abstract double computeWeight(int bitmap);

  @Override
  public double computeLinkWeight(int bitmap, int srcCardinality, int trgCardinality)
  {
    double weight = computeWeight(bitmap);
    // The floor of 1 keeps the divisor positive when both cardinalities are zero. Example: weight
    // 0.2 with cardinalities 3 and 5 gives 0.2 / 5 = 0.04.
    double maxCardinality = Math.max(Math.max(srcCardinality, trgCardinality), 1);
    return weight / maxCardinality;
  }

  @Override
  public boolean equals(Object comp)
  {
    if (comp == null)
      return false;
    // Requires the exact same runtime class, so a Max and a Sum computer with equal weights are
    // not equal.
    boolean res = (comp.getClass() == this.getClass());
    if (!res)
      return false;
    AbstractLinkWeightComputer abstrLWC = (AbstractLinkWeightComputer)comp;
    if (weights.length != abstrLWC.weights.length)
      return false;
    for (int i = 0; i < weights.length; ++i) {
      // Double.compare counts NaN as equal to NaN and 0.0 as distinct from -0.0, which matches the
      // bit-based hashCode below.
      res &= Double.compare(weights[i], abstrLWC.weights[i]) == 0;
    }
    return res;
  }

  @Override
  public int hashCode()
  {
    // XORs the class hash with each weight's 64-bit pattern folded to 32 bits, so objects equal
    // under equals get equal hashes.
    int hash = this.getClass().hashCode();
    for (double d : weights) 
    {
      long dhash = Double.doubleToLongBits(d);
      hash ^= (int)(dhash ^ (dhash >>> 32));
    }
    return hash;
  }
}
