/*
 * Stores pairwise similarity between a fixed set of concepts in a triangular table and answers
 * lookups for any pair. The list constructor numbers concepts by list order. The map constructor
 * takes a ready map and table, as Simple XML does when reading the annotated fields back.
 * getSimilarity maps both concepts to positions and reads the table using the smaller position as
 * the row.
 */
package ru.galrivex.texterra.core.ekb.similarity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.ElementMap;

import ru.galrivex.texterra.core.common.concept.Concept;

public class FullSimilarityGraph implements Serializable
{
  private static final long serialVersionUID = -5058427329613068831L;

  @ElementMap(name = "concept2position")
  private Map<Concept, Integer> concept2position;
  @ElementArray(name = "similarity")
  private double[][] similarity;

  /**
   * Row i of sim must hold the similarities from concept i to concepts i+1 onward, in order, which
   * is size-1-i entries. A concept listed twice keeps only its last position.
   */
  protected FullSimilarityGraph(List<Concept> concepts, double[][] sim)
  {
    int size = concepts.size();
    concept2position = new HashMap<>(size);
    for (int i = 0; i < size; ++i)
    {
      concept2position.put(concepts.get(i), i);
    }
    similarity = sim;
  }

  protected FullSimilarityGraph(@ElementMap(name = "concept2position") Map<Concept, Integer> concept2position, @ElementArray(name = "similarity") double[][] similarity)
  {
    this.concept2position = concept2position;
    this.similarity = similarity;
  }

  /**
   * Equal concepts give 1.0 without a lookup, and a concept missing from the map gives 0.0.
   * Example: positions 4 and 2 give min 2 and max 4, so the value comes from similarity[2][1].
   */
  public double getSimilarity(Concept c1, Concept c2)
  {
    if (c1.equals(c2))
      return 1.0;
    Integer pos1 = concept2position.get(c1);
    Integer pos2 = concept2position.get(c2);
    if ((pos1 == null) || (pos2 == null))
      return 0.0;
    int min, max;
    if (pos1 < pos2)
    {
      min = pos1;
      max = pos2;
    }
    else
    {
      min = pos2;
      max = pos1;
    }
    // upper-triangular storage: row min holds similarities to positions min+1, min+2, ...
    return similarity[min][max - min - 1];
  }

  public List<Concept> getConcepts()
  {
    // The order follows the HashMap's iteration, not the position order of the table.
    return new ArrayList<>(concept2position.keySet());
  }
}
