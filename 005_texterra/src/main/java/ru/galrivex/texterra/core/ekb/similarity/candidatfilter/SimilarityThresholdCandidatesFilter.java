/*
 * Cuts a candidate list at the first entry whose similarity falls below a fixed threshold.
 */
package ru.galrivex.texterra.core.ekb.similarity.candidatfilter;

import java.util.ArrayList;
import java.util.List;

import ru.galrivex.texterra.core.ekb.interfaces.ISimilarCandidatesFilter;
import ru.galrivex.texterra.core.ekb.interfaces.ISimilarityComputer.ConceptWithSimilarity;

/**
 * This class selects leading candidates while their similarity value reaches the threshold
 */
public class SimilarityThresholdCandidatesFilter implements ISimilarCandidatesFilter
{
  private static final long serialVersionUID = -5850806452331790508L;

  private final double similarityThreshold;
  public SimilarityThresholdCandidatesFilter(double threshold)
  {
    similarityThreshold = threshold;
  }

  /**
   * Stops at the first candidate under the threshold, so later entries are dropped even if they
   * would pass. Every passing candidate is kept only when the input is ordered by descending
   * similarity. Example: threshold 0.5 on 0.9, 0.4, 0.7 keeps only 0.9. An empty input gives an
   * empty list.
   */
  @Override
  public List<ConceptWithSimilarity> selectCandidates(List<ConceptWithSimilarity> candidates)
  {
    List<ConceptWithSimilarity> result = new ArrayList<>(candidates.size());
    for (ConceptWithSimilarity cws : candidates)
    {
      if (cws.getSimilarity() >= similarityThreshold)
        result.add(cws);
      else
        break;
    }
    return result;
  }
}
