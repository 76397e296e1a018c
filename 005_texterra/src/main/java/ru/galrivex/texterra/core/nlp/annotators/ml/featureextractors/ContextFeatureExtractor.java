/*
 * Extracts features for a single source by first turning it into a list of related items with the
 * context extractor, then handing that list to the wrapped list extractor.
 */
package ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors;

import java.util.List;
import java.util.Map;

import ru.galrivex.ml.datamodel.Feature;
import ru.galrivex.ml.datamodel.value.IValue;
import ru.galrivex.ml.featureextractors.IFeatureExtractor;
import ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.contextextractors.IContextExtractor;

public final class ContextFeatureExtractor<IS, OS> implements IFeatureExtractor<IS> {
    private static final long serialVersionUID = -4991442089436802326L;
    
    private final IContextExtractor<? super IS, OS> contextExtractor;
    private final IFeatureExtractor<List<OS>> wrapped;
    
    public ContextFeatureExtractor(
            IContextExtractor<? super IS, OS> contextExtractor,
            IFeatureExtractor<List<OS>> wrapped
    ) {
        this.contextExtractor = contextExtractor;
        this.wrapped = wrapped;
    }

    @Override
    public Map<Feature, IValue> extract(IS source) {
        // The wrapped extractor never sees the source itself, only its context list.
        List<OS> context = contextExtractor.extract(source);
        return wrapped.extract(context);
    }
}
