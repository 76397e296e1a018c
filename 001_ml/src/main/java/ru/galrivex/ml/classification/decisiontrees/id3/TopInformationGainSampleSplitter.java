package ru.galrivex.ml.classification.decisiontrees.id3;

import ru.galrivex.ml.classification.decisiontrees.EntropyCounter;
import ru.galrivex.ml.classification.decisiontrees.FeatureValuesInSample;
import ru.galrivex.ml.classification.decisiontrees.Sample;
import ru.galrivex.ml.classification.decisiontrees.SplitSample;
import ru.galrivex.ml.datamodel.Feature;

public class TopInformationGainSampleSplitter {

    /**
     * Split samples by feature from unused feature set that maximizes
     * information gain.
     * @param sample sample to split
     * @param featureSet unused features
     * @return the split with maximal information gain
     */
    public static SplitSample split(Sample sample,
                                    FeatureValuesInSample featureSet) {
        // Compute entropy : needed for counting choosen metric of information gain (IG):
        double fullEntropy = EntropyCounter.countEntropy(
                sample.countClassFractions().values(),
                sample.size());

        // choose maximal metric of information gain:
        SplitSample bestSplit = null;
        // The split must have non-negative gain. Because of >=, ties go to the later feature, and
        // a zero-gain feature is still chosen.
        double maxGain = 0;
        for (Feature feature : featureSet.getFeatures()) {
            // compute gain for each feature:
            SplitSample splitSample = sample.splitByFeature(feature);
            double gain= InformationGainMetricCounter.countGain(splitSample,
                    sample.size(), fullEntropy);
            if (gain >= maxGain) {
                maxGain = gain;
                bestSplit = splitSample;
            }
        }

        // This is null only when featureSet is empty, which buildSubtree rules out before calling.
        return bestSplit;
    }

}
