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
 * Extracts suffix string of given length, which is used as a feature and given value.
 *
 */
public final class TokenSuffixFormFeatureExtractor implements IFeatureExtractor<IToken> {

    private static final long serialVersionUID = -7054575399434321753L;
    private final int suffixLength;

    /** Constructor with suffix length.
     * @param suffixLength Length of the suffix. Must be positive.
     */
    public TokenSuffixFormFeatureExtractor(int suffixLength) {
        // A zero or negative length would give an empty or invalid suffix.
        Validate.isTrue(suffixLength > 0);

        this.suffixLength = suffixLength;
    }

    /**
     * Extracts suffix of word form from given {@link IToken}.
     * Suffix is used as a feature value
     * and feature itself with {@link BooleanValue#TRUE} value.
     *
     * <p>If word length is less than length of suffix, nothing is extracted for it.
     *
     * @param token Token to extract suffix of word form.
     */
    @Override
    public Map<Feature, IValue> extract(IToken token) {
        String form = token.getValue();
        Map<Feature, IValue> featuresValues = new HashMap<>();

        // Words shorter than the suffix yield an empty map. With length 3, "house" gives "use"
        // from index 5 - 3 = 2; "on" gives nothing.
        if (form.length() >= suffixLength) {
            featuresValues.put(
                    new Feature(form.substring(form.length() - suffixLength), Type.BOOLEAN),
                    BooleanValue.TRUE
                    );
        }
        return featuresValues;
    }
}
