package ru.galrivex.texterra.core.nlp.annotators.ne.ml.featureextractors;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.collections15.Predicate;

import ru.galrivex.ml.datamodel.Feature;
import ru.galrivex.ml.datamodel.value.BooleanValue;
import ru.galrivex.ml.datamodel.value.IValue;
import ru.galrivex.ml.datamodel.value.Type;
import ru.galrivex.ml.featureextractors.IFeatureExtractor;
import ru.galrivex.modis.utils.predicates.characters.IsDigitCharacterPredicate;
import ru.galrivex.modis.utils.predicates.strings.AnyCharacterStringPredicate;
import ru.galrivex.texterra.core.nlp.datamodel.IToken;

/**
 * Feature of extracting normalized token (only boolean features are available in this vector).
 * Every digit is replaced with "D" and every run of digits is enclosed in "*".
 * So, result of this FeatureExtractor for token "01" is "*DD*" and for "1.1" is "*D*.*D*".
 * This feature is needed to handle named entities with several digits, assuming that the token sequences
 * with same structure of digits have same NE labels (see method {@link #normalizeDigits})
 *
 */
public final class TokenDigitNormalizationFeatureExtractor implements IFeatureExtractor<IToken> {

    private static final long serialVersionUID = -1772554162727602452L;

    private final Predicate<String> hasDigitsPredicate = new AnyCharacterStringPredicate(new IsDigitCharacterPredicate());

    @Override
    public Map<Feature, IValue> extract(IToken token) {
        String form = token.getValue();
        Map<Feature, IValue> featuresValues = new HashMap<>();
        // Tokens without digits return an empty map, so only digit-bearing forms get a feature.
        if (hasDigitsPredicate.evaluate(form)) {
            // The normalized form itself names the feature, which turns it into a one-hot boolean
            // indicator.
            featuresValues.put(new Feature(normalizeDigits(form), Type.BOOLEAN), BooleanValue.TRUE);
        }
        return featuresValues;
    }

    /**
     * For example, "a12b3" becomes "a*DD*b*D*". Each character can add at most one marker, so the
     * buffer is sized at twice the length plus one.
     */
    private String normalizeDigits(final String token) {
        StringBuffer result = new StringBuffer(token.length() * 2 + 1);
        //true if some digits part is opened
        boolean isOpened = false;
        for (int i = 0; i < token.length(); i++) {
            char c = token.charAt(i);
            if (Character.isDigit(c)) {
                if (!isOpened) {
                    result.append('*');
                    isOpened = true;
                }
                result.append("D");
            } else {
                if (isOpened) {
                    result.append('*');
                    isOpened = false;
                }
                result.append(c);
            }
        }
        // Closes a digit run that reaches the end of the token.
        if (isOpened) {
            result.append('*');
        }
        return result.toString();
    }

}
