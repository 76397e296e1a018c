/*
 * Static helpers that each build one of the four link weight computers with the shared default
 * table. Every call returns a new instance, and none take custom weights.
 */
package ru.galrivex.texterra.core.ekb.similarity.linkweight;

public class LinkWeightComputerFactory
{
  public static MaxLinkWeightComputer createMaxLinkWeightComputer()
  {
    return new MaxLinkWeightComputer();
  }

  public static MinLinkWeightComputer createMinLinkWeightComputer()
  {
    return new MinLinkWeightComputer();
  }

  public static SumLinkWeightComputer createSumLinkWeightComputer()
  {
    return new SumLinkWeightComputer();
  }
  
  public static AvgLinkWeightComputer createAvgLinkWeightComputer()
  {
    return new AvgLinkWeightComputer();
  }
}
