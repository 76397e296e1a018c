package ru.galrivex.texterra.core.ekb.interfaces;

import java.io.Serializable;

/**
 * Interface for link weight computing.
 */
public interface ILinkWeightComputer extends Serializable {

	/**
	 * Returns weight of the link between source and target concepts. Weight must be normalized
	 * within [0, 1] and higher the more important is the link between source and target.
	 * 
	 * @param bitmap
	 *            Link types present between the concepts: bit i for the type with ordinal i.
	 * @param srcCardinality
	 *            Number of neighbours of the source concept.
	 * @param trgCardinality
	 *            Number of neighbours of the target concept.
	 * @return Weight of the link between source and target.
	 */
	double computeLinkWeight(int bitmap, int srcCardinality, int trgCardinality);
}
