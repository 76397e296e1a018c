package ru.galrivex.ml.classification.decisiontrees.id3;

import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import ru.galrivex.ml.classification.ClassificationResult;
import ru.galrivex.ml.classification.decisiontrees.DecisionTree;
import ru.galrivex.ml.classification.decisiontrees.FeatureValuesInSample;
import ru.galrivex.ml.classification.decisiontrees.Sample;
import ru.galrivex.ml.classification.decisiontrees.SplitSample;
import ru.galrivex.ml.datamodel.Feature;
import ru.galrivex.ml.datamodel.value.IValue;

/**
 * Implements building subtree using ID-3 algorithm
 * 
 */
public class ID3TreeBuilder implements Serializable {

	private static final long serialVersionUID = -6888218935107268L;

	/**
	 * Builds a subtree for given sample and set of unused features.
	 *
	 * @param sample partial sample for subtree node
     * @param featureSet unused features
     * @param popularInParent parent popular class. It is set as result
     *                              when the sample is empty.
	 * @return the built subtree
	 */
    public DecisionTree buildSubtree(Sample sample,
			FeatureValuesInSample featureSet,
			ClassificationResult popularInParent) {
        // Process empty sample:
        if (sample == null || sample.isEmpty()) {
            // A child whose feature value has no instances inherits its parent's majority class.
            return new DecisionTree<>(popularInParent);
        }

        // Get popular class of current sample (the counts are keyed by label):
        Map<Object, Integer> classRatings = sample
                .countClassFractions();
        ClassificationResult mostPopularResult = findMostPopularClass(classRatings);

        // Process sample from one class:
        if (classRatings.size() == 1) {
            // A pure sample becomes a leaf, so no split is attempted when only one class is left.
            return new DecisionTree<>(mostPopularResult);
        };

        // Process case with all attributes exploited:
        if (featureSet.isEmpty()) {
            // With no features left to split on, the majority class is used even if the sample is
            // still mixed.
            return new DecisionTree<>(mostPopularResult);
        }

            // By default build inner tree node.
        return buildInnerNode(sample,
                featureSet,
                mostPopularResult);
	}

    private DecisionTree buildInnerNode(final Sample sample,
                                        final FeatureValuesInSample featureSet,
                                        ClassificationResult mostPopularResult) {
        // The best split is taken on the features still unused at this level, and the split
        // feature is removed for the children.
        SplitSample splitSample = TopInformationGainSampleSplitter.split(sample, featureSet);
        Feature splitFeature = splitSample.getFeature();
        Map<IValue, Sample> bestSubsamples = splitSample.getSubsamples();
        // Create new featureset without choosen split feature:
        FeatureValuesInSample childrenFeatureSet = new FeatureValuesInSample(featureSet);
        childrenFeatureSet.exclude(splitFeature);

        // Build children nodes - subtrees by already available splitted samples:
        Map<IValue, DecisionTree> nodeChildren = new HashMap<>();
        // Every known value of the feature gets a child, even one absent from this sample. For
        // such a value get returns null, and buildSubtree turns it into a parent-majority leaf.
        for (IValue value : featureSet.getValuesForFeature(splitFeature)) {
            Sample sampleForChild = bestSubsamples.get(value);
            nodeChildren.put(value, buildSubtree(sampleForChild,
                    childrenFeatureSet,
                    mostPopularResult));
        }
        // Create node:
        return new DecisionTree(splitFeature, nodeChildren);
    }

	/**
	 *
	 * @param classRatings
	 *            map of class labels and counts of this label in
	 *            current sample subset
	 * @return class result with maximal count in given sample
	 */
	private static ClassificationResult findMostPopularClass(
			Map<Object, Integer> classRatings) {
		// Counts are compared only by value. Ties go to whichever entry Collections.max keeps,
		// which depends on map iteration order.
		Comparator<Map.Entry<Object, Integer>> classRatingComparator = new Comparator<Map.Entry<Object, Integer>>() {
			@Override
			public int compare(Map.Entry<Object, Integer> o1,
					Map.Entry<Object, Integer> o2) {
				return o1.getValue().compareTo(o2.getValue());
			}
		};
		return new ClassificationResult<>(Collections.max(
				classRatings.entrySet(), classRatingComparator).getKey());
	}

}
