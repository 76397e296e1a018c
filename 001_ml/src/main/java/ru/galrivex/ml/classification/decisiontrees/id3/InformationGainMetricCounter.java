package ru.galrivex.ml.classification.decisiontrees.id3;

import java.util.Map;

import ru.galrivex.ml.classification.decisiontrees.EntropyCounter;
import ru.galrivex.ml.classification.decisiontrees.Sample;
import ru.galrivex.ml.classification.decisiontrees.SplitSample;
import ru.galrivex.ml.datamodel.value.IValue;

/**
 * Information gain is the parent entropy minus the size-weighted entropy of the subsamples.
 */
public class InformationGainMetricCounter {

    /**
	 *
	 * @param splitSample
	 * 			sample from sample space of interest split into disjoint subsamples
	 * 			by some feature's values
	 * @param sampleSize
	 * 			size of sample from which split sample was received
	 * @param fullEntropy
	 * 			entropy of sample from which split sample was received
	 * @return value of metric of information gain by split sample
	 */
	public static <LabelType> double countGain(
			SplitSample<LabelType> splitSample, int sampleSize, double fullEntropy) {
		double conditionalEntropy = 0;
		double gain = fullEntropy;

		// count conditional entropy:
		for (Map.Entry<IValue, Sample<LabelType>> entry : splitSample
				.getSubsamples().entrySet()) {
			Sample<LabelType> subSample = entry.getValue();
			// sampleSize must be the parent size, so the fractions sum to 1. For example,
			// subsamples of 3 and 7 out of 10 weigh 0.3 and 0.7.
			double fraction = (double) subSample.size() / (double) sampleSize;
			conditionalEntropy += fraction
					* EntropyCounter.countEntropy(subSample
							.countClassFractions().values(), subSample.size());
		}

		// count gain:
		gain -= conditionalEntropy;

		// The result is 0 when the split separates no classes, and it equals fullEntropy when
		// every subsample is pure.
		return gain;
	}
}
