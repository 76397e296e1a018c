/*
 * Search state for enumerating item sets by how far their transactions overlap. It holds a prefix
 * of chosen items, the size of the union of their transactions, and candidate items, each with the
 * transactions it shares with the prefix and those it would add to the union. reducedOnFirstItem
 * descends by moving the first candidate into the prefix, and withoutFirstItem moves on to the
 * next candidate at the same level. getJaccardItemSet scores the prefix plus the first candidate
 * as intersection size over union size.
 */
package ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.jim;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

final class ItemDatabase<T> implements Serializable {

  private static final long serialVersionUID = 4312259780058421072L;

  private final Set<T> prefix;
  /**
   * Size of the union of the prefix items' transactions, which is zero for an empty prefix.
   */
  private final int prefixExtent;
  private final List<ItemTransactions<T>> itemTransactions;
  
  public ItemDatabase(List<ItemTransactions<T>> itemTransactions) {
    this(Collections.<T>emptySet(), 0, itemTransactions);
  }
  
  private ItemDatabase(Set<T> prefix, int prefixExtent, 
      List<ItemTransactions<T>> itemTransactions) {
    this.prefix = prefix;
    this.prefixExtent = prefixExtent;
    this.itemTransactions = itemTransactions;
  }
  
  public ItemDatabase<T> withoutFirstItem() {
    return new ItemDatabase<T>(new HashSet<T>(prefix), prefixExtent,
        itemTransactions.stream().skip(1).collect(Collectors.toList()));
  }
  
  public ItemDatabase<T> reducedOnFirstItem() {
    if (itemTransactions.isEmpty()) {
      // A first candidate is required, so check isEmpty before calling.
      throw new IllegalStateException();
    }
    ItemTransactions<T> first = itemTransactions.get(0);
    // Each later candidate is intersected with the first one's cover and loses the first one's
    // extra transactions. Candidates that share no transaction with the new prefix are dropped.
    return new ItemDatabase<>(recomputePrefixWithFirstItem(), computeExtentForFirst(),
        itemTransactions.stream().skip(1).map(tr -> tr.getMergedWith(first))
        .filter(tr -> !tr.isEmptyCover()).collect(Collectors.toList()));
  }

  private Set<T> recomputePrefixWithFirstItem() {
    return Stream.concat(prefix.stream(), Stream.of(itemTransactions.get(0).getItem()))
        .collect(Collectors.toSet());
  }

  public boolean isEmpty() {
    return itemTransactions.isEmpty();
  }

  public JaccardItemSet<T> getJaccardItemSet() {
    if (itemTransactions.isEmpty()) {
      throw new IllegalStateException();
    }
    double jaccard = computeJaccardForFirst();
    return new JaccardItemSet<T>(recomputePrefixWithFirstItem(), jaccard);
  }

  private double computeJaccardForFirst() {
    return ((double) itemTransactions.get(0).getCoverSize()) / computeExtentForFirst();
  }

  private int computeExtentForFirst() {
    ItemTransactions<T> first = itemTransactions.get(0);
    // If item a is in transactions [1,2,3] and b in [2,3,4], then after reducing on a the extent
    // is 3 and b has cover [2,3] and extra [4]. The Jaccard value of {a, b} is then 2 / (3 + 1) =
    // 0.5.
    return (prefixExtent + first.getExtraSetSize());
  }
  
  @Override
  public String toString() {
    return "ItemDatabase: [prefix=" + prefix + ", transactionSize=" + itemTransactions.size() + "]"; 
  }
}
