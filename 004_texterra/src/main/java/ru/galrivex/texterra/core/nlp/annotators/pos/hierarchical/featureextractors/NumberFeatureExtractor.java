/*
 * Marks a token as numeric when its whole text is one or more digits, returning a new map with a
 * single boolean feature named isNumber.
 */
package ru.galrivex.texterra.core.nlp.annotators.pos.hierarchical.featureextractors;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import ru.galrivex.ml.datamodel.Feature;
import ru.galrivex.ml.datamodel.value.BooleanValue;
import ru.galrivex.ml.datamodel.value.IValue;
import ru.galrivex.ml.datamodel.value.Type;
import ru.galrivex.ml.featureextractors.IFeatureExtractor;
import ru.galrivex.texterra.core.nlp.datamodel.IToken;

public class NumberFeatureExtractor implements IFeatureExtractor<IToken> {

    private static final long serialVersionUID = 2111187411023123873L;

    /**
     * matches() requires the whole word to fit, so "123" gives true while "12a", "-3", "1.5" and
     * an empty word give false; without extra flags \d covers only the ASCII digits 0 to 9.
     */
    private static Pattern numberRegex = Pattern.compile("\\d+");

    @Override
    public Map<Feature, IValue> extract(IToken token) {
        String word = token.getValue();
        Map<Feature, IValue> featuresValues = new HashMap<>();
        featuresValues.put(
                new Feature("isNumber", Type.BOOLEAN),
                BooleanValue.of(numberRegex.matcher(word).matches())
        );
        return featuresValues;
    }

}
