/*
 * Keeps a fixed fraction of candidates from the front of the list.
 */
package ru.galrivex.texterra.core.ekb.similarity.candidatfilter;

import java.util.ArrayList;
import java.util.List;

import ru.galrivex.texterra.core.ekb.interfaces.ISimilarCandidatesFilter;
import ru.galrivex.texterra.core.ekb.interfaces.ISimilarityComputer.ConceptWithSimilarity;

/**
 * This class selects some fixed portion of top candidates
 */
public final class TopPercentCandidatesFilter implements ISimilarCandidatesFilter
{
  private static final long serialVersionUID = -812668287728220365L;
  
  private final double portion;
  public TopPercentCandidatesFilter(double p)
  {
    portion = p;
  }

  @Override
  public List<ConceptWithSimilarity> selectCandidates(List<ConceptWithSimilarity> candidates)
  {
    // The product is truncated toward zero. Example: portion 0.25 with 10 candidates keeps 2, but
    // with 3 candidates keeps 0, which gives an empty list. With a portion of 1 or more, the input
    // list itself is returned.
    int threshold = (int)(portion * candidates.size());
    if (candidates.size() <= threshold)
      return candidates;
    return new ArrayList<ConceptWithSimilarity>(candidates.subList(0, threshold));
  }

}
