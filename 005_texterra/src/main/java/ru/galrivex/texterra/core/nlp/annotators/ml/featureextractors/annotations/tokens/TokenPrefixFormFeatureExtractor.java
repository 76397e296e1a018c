package ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.annotations.tokens;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.Validate;

import ru.galrivex.ml.datamodel.Feature;
import ru.galrivex.ml.datamodel.value.BooleanValue;
import ru.galrivex.ml.datamodel.value.IValue;
import ru.galrivex.ml.datamodel.value.Type;
import ru.galrivex.ml.featureextractors.IFeatureExtractor;
import ru.galrivex.texterra.core.nlp.datamodel.IToken;

/**
 * Extracts prefix string of given length, which is used as a feature and given value.
 *
 */
public final class TokenPrefixFormFeatureExtractor implements IFeatureExtractor<IToken> {

    private static final long serialVersionUID = 6355164271640656549L;
    private final int prefixLength;

    /**
     * Constructor with prefix length.
     * @param prefixLength Length of the prefix. Must be positive.
     */
    public TokenPrefixFormFeatureExtractor(int prefixLength) {
        // A zero or negative length would give an empty or invalid prefix.
        Validate.isTrue(prefixLength > 0);

        this.prefixLength = prefixLength;
    }

    /**
     * Extracts prefix of word form from given {@link  IToken}.
     * Prefix is used as a feature value
     * and feature itself with {@link BooleanValue#TRUE} value.
     *
     * <p>If word length is less than length of prefix, nothing is extracted for it.
     *
     * @param token Token to extract prefix of word form.
     */
    @Override
    public Map<Feature, IValue> extract(IToken token) {
        String form = token.getValue();
        Map<Feature, IValue> featuresValues = new HashMap<>();

        // Words shorter than the prefix yield an empty map, not a shorter prefix. With length 3,
        // "house" gives "hou" and "on" gives nothing.
        if (form.length() >= prefixLength) {
            featuresValues.put(
                    new Feature(form.substring(0, prefixLength), Type.BOOLEAN),
                    BooleanValue.TRUE
                    );
        }
        return featuresValues;
    }
}
