package ru.galrivex.texterra.core.ekb.interfaces;

import java.io.Serializable;
import java.util.List;

/**
 * Narrows candidate concepts before the costly similarity step; dropping good candidates costs
 * more than keeping bad ones.
 */
public interface ISimilarCandidatesFilter extends Serializable {

	/**
	 * Selects concepts which can be considered for similarity computation. False positives (concepts which are considered for similarity
	 * computation as they pass selection but actually are not appropriate candidates) are acceptable, while false negatives (concepts which are
	 * missed during filtration but are actually appropriate candidates) may lead to significant precision loss. As similarity computation is
	 * expensive, some down-to-earth tradeoff may be considered.
	 */
	List<ISimilarityComputer.ConceptWithSimilarity> selectCandidates(List<ISimilarityComputer.ConceptWithSimilarity> similar);

}
