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
	 * @param sourceUri
	 *            URI of source concept.
	 * @param targetUri
	 *            URI of target concept.
	 * @param depth
	 *            Minimal depth between source and target concept in the link.
	 * @return Weight of the link between source and target.
	 */
	double computeLinkWeight(int sourceUri, int targetUri, int depth);
}
