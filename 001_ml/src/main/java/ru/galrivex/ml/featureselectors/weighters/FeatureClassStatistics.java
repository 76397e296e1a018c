/*
 * Holds four fixed counts, labelled true positive, true negative, false positive and false
 * negative, as an immutable value. Equality and hashing cover all four counts, and toString prints
 * them in a compact labelled form.
 */
package ru.galrivex.ml.featureselectors.weighters;

public class FeatureClassStatistics {
	private final int truePosCount;
	private final int trueNegCount;
	private final int falsePosCount;
	private final int falseNegCount;

	public FeatureClassStatistics(int truePosCount, int trueNegCount, int falsePosCount, int falseNegCount) {
		this.truePosCount = truePosCount;
		this.trueNegCount = trueNegCount;
		this.falsePosCount = falsePosCount;
		this.falseNegCount = falseNegCount;
	}

	/**
	 * @return the truePosCount
	 */
	public int getTruePosCount() {
		return truePosCount;
	}

	/**
	 * @return the trueNegCount
	 */
	public int getTrueNegCount() {
		return trueNegCount;
	}

	/**
	 * @return the falsePosCount
	 */
	public int getFalsePosCount() {
		return falsePosCount;
	}

	/**
	 * @return the falseNegCount
	 */
	public int getFalseNegCount() {
		return falseNegCount;
	}

	@Override
	public String toString() {
		// Prints the counts in TP, TN, FP, FN order, for example FeatureClassStatistics [TP=3,
		// TN=5, FP=1, FN=0].
		return "FeatureClassStatistics [" +
			"TP=" + truePosCount + ", " +
			"TN=" + trueNegCount + ", " +
			"FP=" + falsePosCount + ", " +
			"FN=" + falseNegCount + "]";
	}

	@Override
	public int hashCode() {
		// Mixes the four counts with the multiplier 31 in FN, FP, TN, TP order, so equal objects
		// always hash equally. Int overflow simply wraps around.
		final int prime = 31;
		int result = 1;
		result = prime * result + falseNegCount;
		result = prime * result + falsePosCount;
		result = prime * result + trueNegCount;
		result = prime * result + truePosCount;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// The instanceof test also admits subclasses, so a subclass object with the same four
		// counts compares equal to this one.
		if (!(obj instanceof FeatureClassStatistics))
			return false;
		FeatureClassStatistics other = (FeatureClassStatistics) obj;
		if (falseNegCount != other.falseNegCount)
			return false;
		if (falsePosCount != other.falsePosCount)
			return false;
		if (trueNegCount != other.trueNegCount)
			return false;
		if (truePosCount != other.truePosCount)
			return false;
		return true;
	}

}
