/*
 * One candidate item in ItemDatabase, holding two ascending lists of transaction ids: its cover,
 * shared with the current prefix, and its extra set, not yet in the prefix's union. getMergedWith
 * updates both lists when the prefix gains another item, using linear merges that rely on the
 * ascending order.
 */
package ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.jim;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

final class ItemTransactions<T> implements Serializable {

  private static final long serialVersionUID = 1064611177966166680L;

  private final T item;

  /**
   * Ids that hold this item and every prefix item. Its size is the numerator of the Jaccard value.
   */
  private final List<Integer> cover;

  /**
   * Ids that hold this item but lie outside the prefix union. Its size is what the item adds to
   * the union.
   */
  private final List<Integer> extraSet;

  public ItemTransactions(T item, List<Integer> cover, List<Integer> extraSet) {
    this.item = item;
    this.cover = cover;
    this.extraSet = extraSet;
  }

  public ItemTransactions<T> getMergedWith(ItemTransactions<T> another) {
    return new ItemTransactions<>(item, getCoverIntersectionWith(another.cover),
        getExtraSetWithout(another.extraSet));
  }

  private List<Integer> getCoverIntersectionWith(List<Integer> anotherCover) {
    List<Integer> result = new ArrayList<>();
    for (int i = 0, j = 0; i < cover.size() && j < anotherCover.size();) {
      int value = cover.get(i);
      // Both lists are ascending, so the index at the smaller value advances: [1,2,3] and [2,3,4]
      // give [2,3].
      if (value == anotherCover.get(j)) {
        result.add(value);
        ++i;
        ++j;
      } else if (value < anotherCover.get(j)) {
        ++i;
      } else {
        ++j;
      }
    }
    return result;
  }

  private List<Integer> getExtraSetWithout(List<Integer> anotherExtraSet) {
    List<Integer> result = new ArrayList<>();
    int i = 0;
    int j = 0;
    while (i < extraSet.size() && j < anotherExtraSet.size()) {
      int value = extraSet.get(i);
      // Ids also found in the other extra set are removed, and the tail left after the other list
      // runs out is copied unchanged: [4,5] without [2,3,4] gives [5].
      if (value == anotherExtraSet.get(j)) {
        ++i;
        ++j;
      } else if (value < anotherExtraSet.get(j)) {
        result.add(value);
        ++i;
      } else {
        ++j;
      }
    }
    result.addAll(extraSet.subList(i, extraSet.size()));
    return result;
  }

  public int getExtraSetSize() {
    return extraSet.size();
  }

  public int getCoverSize() {
    return cover.size();
  }

  public T getItem() {
    return item;
  }

  public boolean isEmptyCover() {
    return cover.isEmpty();
  }
}
