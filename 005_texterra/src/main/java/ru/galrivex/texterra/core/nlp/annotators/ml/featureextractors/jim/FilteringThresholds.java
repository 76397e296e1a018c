/*
 * Immutable bounds on how many transactions an item may appear in, mixing absolute counts with
 * proportions of the total. The default accepts everything, and each with-method returns a changed
 * copy.
 */
package ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.jim;

public final class FilteringThresholds {
  
  private final int min;
  private final int max;
  private final double minProportion;
  private final double maxProportion;
  
  public FilteringThresholds() {
    this.min = 0;
    this.max = Integer.MAX_VALUE;
    this.minProportion = 0.0;
    this.maxProportion = 1.0;
  }
  
  private FilteringThresholds(int min, int max, double minProportion, double maxProportion) {
    this.min = min;
    this.max = max;
    this.minProportion = minProportion;
    this.maxProportion = maxProportion;
  }
  
  public FilteringThresholds withMin(int newMin) {
    return new FilteringThresholds(newMin, max, minProportion, maxProportion);
  }
  
  public FilteringThresholds withMax(int newMax) {
    return new FilteringThresholds(min, newMax, minProportion, maxProportion);
  }
  
  public FilteringThresholds withMinProportion(double newMinProportion) {
    return new FilteringThresholds(min, max, newMinProportion, maxProportion);
  }
  
  public FilteringThresholds withMaxProportion(double newMaxProportion) {
    return new FilteringThresholds(min, max, minProportion, newMaxProportion);
  }
  
  public int getMinThreshold(int total) {
    // The cast truncates the proportional bound: a total of 25 with minProportion 0.1 gives 2, and
    // the larger of that and min wins.
    return Math.max(min, (int) (total * minProportion));
  }
  
  public int getMaxThreshold(int total) {
    // A total of 25 with maxProportion 0.5 gives 12, and the smaller of that and max wins.
    return Math.min(max, (int) (total * maxProportion));
  }
}
