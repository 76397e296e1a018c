/*
 * Builds the first item database from a collection of transactions, each a set of items. Every
 * transaction gets an id from 1 upward, each item is grouped with the ascending list of ids that
 * contain it, and items whose count lies outside the thresholds are discarded.
 */
package ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.jim;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public final class ItemDatabaseFactory {

  public <T> ItemDatabase<T> create(Collection<Set<T>> items,
      FilteringThresholds thresholdsConfig) {
    return new ItemDatabase<T>(computeItemTransactions(items, thresholdsConfig));
  }
  
  private <T> List<ItemTransactions<T>> computeItemTransactions(Collection<Set<T>> items,
      FilteringThresholds thresholdsConfig) {
    AtomicInteger id = new AtomicInteger();
    // Once collect returns, id holds the number of transactions, which the thresholds use as their
    // total. An empty transaction still uses up an id.
    Map<T, List<Integer>> byItem = 
      items.stream().flatMap(
          set -> composePairs(id.incrementAndGet(), set))
      .collect(Collectors.groupingBy(e -> e.getFirst(), Collectors.mapping(e -> e.getSecond(), Collectors.toList())));
    int minThreshold = thresholdsConfig.getMinThreshold(id.get());
    int maxThreshold = thresholdsConfig.getMaxThreshold(id.get());
    // Entry order follows the grouping map, whose iteration order Collectors.groupingBy does not
    // define, and this order sets the candidate order in the database.
    return byItem.entrySet().stream().filter(e -> e.getValue().size() >= minThreshold)
        .filter(e -> e.getValue().size() <= maxThreshold)
        .map(e -> new Pair<>(e.getKey(), e.getValue().stream().sorted()
            .collect(Collectors.toList())))
        .map(p -> new ItemTransactions<T>(p.getFirst(), 
            new ArrayList<>(p.getSecond()), new ArrayList<>(p.getSecond())))
        .collect(Collectors.toList());
  }
  
  private <T> Stream<Pair<T, Integer>> composePairs(int id, Set<T> items) {
    return items.stream().map(item -> new Pair<T, Integer>(item, id));
  }
  
  /**
   * Minimal immutable pair that carries an item and a transaction id through the grouping.
   */
  final static class Pair<F, S> {
    private final F first;
    private final S second;
    public Pair(F first, S second) {
      this.first = first;
      this.second = second;
    }
    public F getFirst() {
      return first;
    }
    public S getSecond() {
      return second;
    }
  }
}
