package ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.annotations.tokens;

import com.google.common.collect.ImmutableMap;

import java.util.Map;

import ru.galrivex.ml.datamodel.Feature;
import ru.galrivex.ml.datamodel.value.IValue;
import ru.galrivex.ml.datamodel.value.IntValue;
import ru.galrivex.ml.datamodel.value.Type;
import ru.galrivex.ml.featureextractors.IFeatureExtractor;
import ru.galrivex.texterra.core.nlp.datamodel.IValuedAnnotation;

/**
 * Extracts a feature containing word length.
 * The name of this feature is "l" and its value is an Integer.
 *
 */
public class TokenLengthFeatureExtractor<T extends IValuedAnnotation<String>> implements IFeatureExtractor<T> {

    private static final long serialVersionUID = 2790542617930579674L;

    /**
     * Extracts a feature named "l" whose value is an Integer that equals to the word length.
     */
    @Override
    public Map<Feature, IValue> extract(T token) {
        // Length counts UTF-16 chars, not code points. For "cat" the value is 3.
        return ImmutableMap.of(new Feature("l", Type.INTEGER), new IntValue(token.getValue().length()));
    }
}
