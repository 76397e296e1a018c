/*
 * Runs the first extractor on the source, then feeds the resulting feature map into a second
 * extractor that takes feature maps. The output is the converter's features, not the original
 * ones.
 */
package ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors;

import java.util.Map;

import ru.galrivex.ml.datamodel.Feature;
import ru.galrivex.ml.datamodel.value.IValue;
import ru.galrivex.ml.featureextractors.IFeatureExtractor;

public final class SpaceConvertingFeatureExtractor<S> implements IFeatureExtractor<S> {
    private static final long serialVersionUID = -2266968430926867436L;
    
    private final IFeatureExtractor<S> featureExtractor;
    private final IFeatureExtractor<Map<Feature, IValue>> spaceConverter;
    
    public SpaceConvertingFeatureExtractor(
            IFeatureExtractor<S> featureExtractor,
            IFeatureExtractor<Map<Feature, IValue>> spaceConverter
    ) {
        this.featureExtractor = featureExtractor;
        this.spaceConverter = spaceConverter;
    }

    @Override
    public Map<Feature, IValue> extract(S source) {
        // The converter sees only the first extractor's map and never the source.
        return spaceConverter.extract(featureExtractor.extract(source));
    }
}
