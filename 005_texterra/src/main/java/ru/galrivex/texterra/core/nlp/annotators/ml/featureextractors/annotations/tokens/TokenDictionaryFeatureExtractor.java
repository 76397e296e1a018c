package ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.annotations.tokens;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import ru.galrivex.ml.datamodel.Feature;
import ru.galrivex.ml.datamodel.value.BooleanValue;
import ru.galrivex.ml.datamodel.value.IValue;
import ru.galrivex.ml.datamodel.value.Type;
import ru.galrivex.ml.featureextractors.IFeatureExtractor;
import ru.galrivex.texterra.core.nlp.datamodel.IToken;

/**
 * Checks if word form for given token is in the specified dictionary.
 *
 */
@Deprecated
public class TokenDictionaryFeatureExtractor implements IFeatureExtractor<IToken> {

    private static final long serialVersionUID = -1121663543051060211L;

    private final Feature feature;
    private final Set<String> dictionary;

    /**
     * Constructor with the feature name for using in {@link #extract} method
     * and specified dictionary.
     * @param name Name of the feature.
     * @param dictionary Set of dictionary words.
     */
    public TokenDictionaryFeatureExtractor(String name, Set<String> dictionary) {

        feature = new Feature(name, Type.BOOLEAN);
        // Copied so later changes to the given set have no effect here.
        this.dictionary = new HashSet<>(dictionary);
    }

    /**
     * Extracts dictionary feature. Value is {@link BooleanValue#FALSE} if given token is
     * not in the dictionary and {@link BooleanValue#TRUE} otherwise.
     * @param token Token to be processed.
     * @return One feature map entry with the feature name set to the value
     * passed to the TokenDictionaryFeatureExtractor constructor and boolean value
     * depending on whether the element is in the dictionary or not.
     */
    @Override
    public Map<Feature, IValue> extract(IToken token) {
        // Exact, case-sensitive match on the token's value; one entry is always returned, false
        // when the form is absent.
        BooleanValue value = BooleanValue.of(dictionary.contains(token.getValue()));
        return Collections.singletonMap(feature, value);
    }
}
