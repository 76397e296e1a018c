/*
 * Keeps at most a fixed count of candidates, taken from the front of the list.
 */
package ru.galrivex.texterra.core.ekb.similarity.candidatfilter;

import java.util.ArrayList;
import java.util.List;

import ru.galrivex.texterra.core.ekb.interfaces.ISimilarCandidatesFilter;
import ru.galrivex.texterra.core.ekb.interfaces.ISimilarityComputer.ConceptWithSimilarity;

/**
 * This class selects some fixed number of top candidates
 */
public final class TopKCandidatesFilter implements ISimilarCandidatesFilter
{
  private static final long serialVersionUID = -8133561014529126908L;

  private final int threshold;
  public TopKCandidatesFilter(int number)
  {
    threshold = number;
  }

  /**
   * Returns the input list itself when it has no more than threshold entries, so changes to the
   * result then reach the input. Otherwise it returns a new list copying the first threshold
   * entries. A negative threshold makes subList throw.
   */
  @Override
  public List<ConceptWithSimilarity> selectCandidates(List<ConceptWithSimilarity> candidates)
  {
    if (candidates.size() <= threshold)
      return candidates;
    return new ArrayList<ConceptWithSimilarity>(candidates.subList(0, threshold));
  }

}
