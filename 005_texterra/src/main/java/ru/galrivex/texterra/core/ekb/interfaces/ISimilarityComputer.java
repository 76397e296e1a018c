package ru.galrivex.texterra.core.ekb.interfaces;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.simpleframework.xml.Element;

import ru.galrivex.texterra.core.common.concept.Concept;
import ru.galrivex.texterra.core.ekb.similarity.FullSimilarityGraph;

/**
 * Unified interface for all similarity computation components (which includes graph construction).
 */
public interface ISimilarityComputer {
	
	/**
	 * Returns an array of similarity values for pairs of concepts from two collections.
	 * 
	 * @param a
	 *        First collection of concepts.
	 * @param b
	 *        Second collection of concepts.
	 * @param linkWeightComputer
	 *        Object used for link weight computing.
	 * @return Array of similarities for concept pairs.
	 */
	double[] allPairsSimilarity(List<Concept> a, Collection<Concept> b, ILinkWeightComputer linkWeightComputer);
	
	/**
	 * Returns an array of similarity values for pairs of concepts from two collections. It is
	 * possible to specify weights for each concept. Distribution of weights is the same as at the
	 * output of this method (sum of all weights is one, each weight is between zero and one).
	 * 
	 * @param a
	 *        First collection of concepts with weights.
	 * @param b
	 *        Second collection of concepts with weights.
	 * @param linkWeightComputer
	 *        Object used for link weight computing.
	 * @return Array of similarities for concept pairs.
	 */
	double[] allPairsSimilarity(List<Concept> a, Map<Concept, Double> b, ILinkWeightComputer linkWeightComputer);
	
	/**
	 * Returns an array of relatedness values for each concept from the input collection as the measure of relatedness between this concept and context.
	 * 
	 * @param a
	 * 		Collection of concepts whose relatedness to context should be computed.
	 * @param b
	 * 		Collection of concepts representing the context (may be weighted equally treating their values as relatedness scores, or their weights may be applied).
	 * @param linkWeightComputer
	 * 		Object needed for computing distances using ways.
	 * @return
	 * 		An array of relatedness values which is in the same order as the input collection of concepts (called {@code a}), related to whom the relatedness should be determined.
	 */
	double[] relatednessToContext(List<Concept> a, Collection<Concept> b, ILinkWeightComputer linkWeightComputer);

	/**
	 * Returns a value estimating the relatedness between two groups of concepts based on all pairwise relatednesses (might be the average or max among all pairs).
	 * If a pair can both support the relatedness related to groups and has respective weights (probabilities) associated with it, these weights can be also taken into account.
	 * @param a
	 * 		A concept group.
	 * @param b
	 * 		Another concept group.
	 * @param linkWeightComputer
	 * 		Object required for computing ways.
	 * @return
	 * 		The value of relatedness between two groups of concepts.
	 */
	double relatednessBetweenGroups(Collection<Concept> a, Collection<Concept> b, ILinkWeightComputer linkWeightComputer);
	
	/**
	 * Constructs graph for given list of concepts.
	 * 
	 * @param concepts
	 *        List of concepts from which graph should be constructed.
	 * @param linkWeightComputer
	 *        Object used for link weight computing.
	 * @return Full similarity graph for given concepts.
	 */
	FullSimilarityGraph computeFullSimilarityGraph(List<Concept> concepts, ILinkWeightComputer linkWeightComputer);

	/**
	 * Returns the similarity value reflecting similarity between two given concepts.
	 * 
	 * @param a
	 *		First concept.
	 * @param b
	 * 		Second concept.
	 * @param linkWeightComputer
	 * 		Object required for computing ways.
	 * @return
	 * 		The similarity value for two given concepts.
	 */
	double computeSimilarity(Concept a, Concept b, ILinkWeightComputer linkWeightComputer);
	
	/**
	 * Returns list of selected number of concepts from the {@code concepts} in
	 * descending order (relation depends on comparable realization for class
	 * {@link ConceptWithSimilarity}) in part of similarity.
	 * 
	 * @param concept
	 *            Searched concept for which similar with it concepts should be
	 *            returned.
	 * @param linkWeightComputer
	 *            Object used for link weight computing.
	 * @param limit
	 *            Number of concepts which should be returned.
	 * @return The list of similar concepts with their weight of similarity.
	 */
	List<ConceptWithSimilarity> getSimilarAmongFirstNeighbors(Concept concept, ILinkWeightComputer linkWeightComputer, int limit);
	
	/**
	 * Like getSimilarAmongFirstNeighbors, with candidates not limited to first neighbors; same
	 * ordering and limit rules.
	 */
	List<ConceptWithSimilarity> getSimilarAmongAll(Concept concept, ILinkWeightComputer linkWeightComputer, int limit);
	
	/**
	 * Returns list of selected number of concepts from the {@code concepts} in
	 * descending order (relation depends on comparable realization for class
	 * {@link ConceptWithSimilarity}) in part of similarity. It performs some
	 * additional filtering for given concept (see {@code filter} for
	 * details).
	 * 
	 * @param concept
	 *            Searched concept for which similar with it concepts should be
	 *            returned.
	 * @param filter
	 *            {@link ISimilarCandidatesFilter} which made additional
	 *            filtering of intermediate result.
	 * @param linkWeightComputer
	 *            Object used for link weight computing.
	 * @param limit
	 *            Number of concepts which should be returned.
	 * @return The list of similar concepts with their weight of similarity.
	 * @see ISimilarCandidatesFilter#selectCandidates(List)
	 */
	List<ConceptWithSimilarity> getSimilar(Concept concept, ISimilarCandidatesFilter filter,
			ILinkWeightComputer linkWeightComputer, int limit);

	/**
	 * Returns list of selected number of concepts from the {@code concepts} in
	 * descending order (relation depends on comparable realization for class
	 * {@link ConceptWithSimilarity}) in part of similarity.
	 * 
	 * @param concepts
	 *            Searched concepts for which similar with them concepts should
	 *            be returned.
	 * @param linkWeightComputer
	 *            Object used for link weight computing.
	 * @param filter
	 *            {@link ISimilarCandidatesFilter} which made additional
	 *            filtering of intermediate result (see {@link #getSimilar(Concept, ISimilarCandidatesFilter, ILinkWeightComputer, int)}
	 * @param limit
	 *            Number of concepts which should be returned.
	 * @return The list of similar concepts with their weight of similarity.
	 * @see #getSimilar(Concept, ISimilarCandidatesFilter, ILinkWeightComputer, int)
	 * @see ISimilarCandidatesFilter#selectCandidates(List)
	 */
	List<ConceptWithSimilarity> getSimilar(Collection<Concept> concepts,
			ILinkWeightComputer linkWeightComputer, ISimilarCandidatesFilter filter,
			int limit);
	
	/**
	 * Overload with no candidate filter.
	 */
	List<ConceptWithSimilarity> getSimilar(Collection<Concept> concepts,
			ILinkWeightComputer linkWeightComputer, int limit);
	
	/**
	 * Concept with its similarity weight; sorts by descending weight, while equality and hash use
	 * the concept alone.
	 */
	public static class ConceptWithSimilarity implements Serializable,
			Comparable<ConceptWithSimilarity> {

		private static final long serialVersionUID = 105672892625527264L;
		
		@Element(name="concept")
		private final Concept concept;
		
		@Element(name="weight")
		private final double weight;

		@Override
		public boolean equals(Object obj) {
			// The weight is ignored, so two entries for one concept with different weights are
			// equal; compareTo is not consistent with equals.
			if (obj instanceof ConceptWithSimilarity)
				return ((ConceptWithSimilarity) obj).getConcept().equals(getConcept());
			else
				return false;
		}

		@Override
		public int hashCode() {
			return getConcept().hashCode();
		}

		public ConceptWithSimilarity(
				@Element(name="concept") Concept c,
				@Element(name="weight") double w) {
			this.concept = c;
			this.weight = w;
		}

		public Concept getConcept() {
			return concept;
		}

		public double getSimilarity() {
			return this.weight;
		}

		@Override
		public int compareTo(ConceptWithSimilarity o) {
			// Arguments are swapped to sort by descending weight: weights 0.9 and 0.4 give order
			// 0.9, 0.4.
			return Double.compare(o.weight, weight);
		}

		@Override
		public String toString() {
			// Assumes concept is non-null; the same goes for equals and hashCode.
			return "<" + this.concept.getKbName() + ":" + concept.getId() + ", "
					+ this.weight + ">";
		}

	}

}
