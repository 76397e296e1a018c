package ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.annotations.tokens;

import java.util.Collections;
import java.util.Map;

import ru.galrivex.ml.datamodel.Feature;
import ru.galrivex.ml.datamodel.value.BooleanValue;
import ru.galrivex.ml.datamodel.value.IValue;
import ru.galrivex.ml.datamodel.value.Type;
import ru.galrivex.ml.featureextractors.IFeatureExtractor;
import ru.galrivex.texterra.core.nlp.datamodel.IToken;

/**
 * Extracts word form, which is used as a feature and given value.
 *
 */
public final class TokenFormFeatureExtractor implements IFeatureExtractor<IToken>{


    private static final long serialVersionUID = 4917853653271185156L;

    /**
     * Extracts word form from given {@link  IToken}. Word form is used as a feature value
     * and feature itself with {@link BooleanValue#TRUE} value.
     * @param token Token to extract word form.
     */
    @Override
    public Map<Feature, IValue>  extract(IToken token) {
        // Each distinct word form becomes its own boolean feature, so the feature space grows with
        // the vocabulary.
        return Collections.singletonMap(
                new Feature(token.getValue(), Type.BOOLEAN),
                BooleanValue.TRUE
                );
    }
}
