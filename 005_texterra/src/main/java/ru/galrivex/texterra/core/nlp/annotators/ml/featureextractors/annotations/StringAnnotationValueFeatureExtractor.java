package ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.annotations;

import java.util.Map;

import ru.galrivex.ml.datamodel.Feature;
import ru.galrivex.ml.datamodel.value.IValue;
import ru.galrivex.ml.featureextractors.IFeatureExtractor;
import ru.galrivex.texterra.core.nlp.datamodel.IValuedAnnotation;

/**
 * Maps objects to their features with delegation to another {@link IFeatureExtractor} for
 * {@link IValuedAnnotation} whose {@link IValue}s are Strings.
 * @param <A> Type of {@link IValuedAnnotation} whose {@link IValue}s are Strings.
 */
public final class StringAnnotationValueFeatureExtractor<A extends IValuedAnnotation<String>>
    implements IFeatureExtractor<A> {

    private static final long serialVersionUID = 8812701190370163286L;

    private final IFeatureExtractor<String> wrapped;

    /**
     * Constructor. Sets the wrapped feature extractor.
     * @param wrapped The delegate used to extract features.
     */
    public StringAnnotationValueFeatureExtractor(IFeatureExtractor<String> wrapped) {
        this.wrapped = wrapped;
    }

    /**
     * Only the string value is passed to the wrapped extractor; the annotation's text and position
     * play no part in the features.
     */
    @Override
    public Map<Feature, IValue> extract(A annotation) {
        // The returned map is whatever the wrapped extractor builds for this string.
        return wrapped.extract(annotation.getValue());
    }

}
