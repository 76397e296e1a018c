package ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors;

import java.util.Map;
import java.util.function.Function;

import ru.galrivex.ml.datamodel.Feature;
import ru.galrivex.ml.datamodel.value.IValue;
import ru.galrivex.ml.featureextractors.IFeatureExtractor;

/**
 * Extracts features, which are extracted by wrapped feature
 * extractor, but in a different instance.
 */
public final class MappingFeatureExtractor<S, T> implements IFeatureExtractor<S> {
    /**
     * Serial version UID.
     */
    private static final long serialVersionUID = -6643537092443828951L;
    
    /**
     * Mapper, which transforms the source to the target.
     */
    private final Function<S, T> mapper;
    /**
     * Feature extractor for mapped instance.
     */
    private final IFeatureExtractor<T> wrapped;
    
    /**
     * Construct feature extractor mapper.
     * @param mapper Mapper, which transforms the source to the target.
     * @param wrapped Feature extractor for mapped instance.
     */
    public MappingFeatureExtractor(Function<S, T> mapper, IFeatureExtractor<T> wrapped) {
        this.mapper = mapper;
        this.wrapped = wrapped;
    }

    @Override
    public Map<Feature, IValue> extract(S input) {
        // The mapper runs first and its result is the only input the wrapped extractor sees. The
        // returned features carry the wrapped extractor's names unchanged.
        return wrapped.extract(mapper.apply(input));
    }
}
