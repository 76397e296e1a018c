package ru.galrivex.ml.classification.decisiontrees;

import java.util.Collection;

public class EntropyCounter {

	/**
	 * Threshold below which a class fraction is assumed to be zero and
	 * ignored while counting entropy (so that we never meet zero in log here).
	 */
	public static final double EPSILON = 1e-9;

	/**
	 * Shannon entropy in bits of each part's share of totalCount; for example, parts 2 and 2 of 4
	 * give 1.0.
	 */
	public static double countEntropy(Collection<Integer> partition, int totalCount) {
		double result = 0;
		for (Integer part : partition) {
			double fraction = part / (double) totalCount;
			if (fraction >= EPSILON) {
				result -= fraction * log2(fraction);
			}
			
		}
		return result;
	}
	
	private static double log2(double arg) {
		double naturalLogOf2 = Math.log(2);
		return Math.log(arg) / naturalLogOf2;
	}

}
