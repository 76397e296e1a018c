/*
 * Wraps a trained maximum-entropy model as a confidence classifier. predict turns an instance into
 * parallel feature-name and value arrays through MaxEntHelper and asks the model for one
 * probability per outcome. toConfidenceResult then picks the most probable outcome and maps its
 * outcome string back to the caller's label. The outcome-to-label map is copied at construction,
 * so later changes to the caller's map do not reach this adapter.
 */
package ru.galrivex.ml.maxent;

import java.util.HashMap;
import java.util.Map;

import ru.galrivex.ml.classification.ClassificationException;
import ru.galrivex.ml.classification.ConfidenceClassificationResult;
import ru.galrivex.ml.classification.IConfidenceClassifier;
import ru.galrivex.ml.datamodel.IInstance;

public final class MaxEntAdapter<L> implements IConfidenceClassifier<L> {
	
    private static final long serialVersionUID = -4645632776106254776L;
	
    private final MaxEntModel model;
    private final Map<String, L> outcomeToLabel;

    public MaxEntAdapter(MaxEntModel model, Map<String, L> outcomeToLabel) {
        this.model = model;
        this.outcomeToLabel = new HashMap<>(outcomeToLabel);
    }

    @Override
    public ConfidenceClassificationResult<L> predict(IInstance instance) throws ClassificationException {
        MaxEntHelper.MaxEntInstance maxEntInstance = MaxEntHelper.toMaxEntInstance(instance);
        double[] probs = model.eval(maxEntInstance.getFeatures(), maxEntInstance.getValues());
        return toConfidenceResult(probs);
    }
    
    private ConfidenceClassificationResult<L> toConfidenceResult(double[] probs) throws ClassificationException {
    	int maxIndex = -1;
        double maxValue = Double.NEGATIVE_INFINITY;
        int zeroCount = 0;
        int infiniteCount = 0;
        int nanCount = 0;
        int nanPosition = -1;
        for(int i = 0; i < probs.length; i++) {
            final double prob = probs[i];
            
            // NaN never passes this comparison, so a NaN entry cannot become the maximum here; it
            // is handled after the loop.
            if(prob > maxValue) {
            	maxValue = prob;
            	maxIndex = i;
            }
            
            if(Double.isNaN(prob)) {
                nanCount++;
                nanPosition = i;
            } else if(Double.isInfinite(prob)) {
                infiniteCount++;
            } else if (Math.abs(prob) < Double.MIN_NORMAL){
                zeroCount++;
            }
        }

        // a single NaN is accepted only when every other outcome is zero
        if (infiniteCount > 0 || nanCount > 1 || (nanCount == 1 && zeroCount != probs.length - 1)) {
            throw new ClassificationException("");
        }

        // Example: probs {NaN, 0, 0} passes the check above and yields outcome 0 with confidence
        // 1.0, while {0.2, 0.7, 0.1} keeps index 1 with confidence 0.7.
        if (nanCount == 1) {
            maxValue = 1.0;
            maxIndex = nanPosition;
        }

        L label = outcomeToLabel.get(model.getOutcome(maxIndex));
        return new ConfidenceClassificationResult<>(label, maxValue);
    }
}
