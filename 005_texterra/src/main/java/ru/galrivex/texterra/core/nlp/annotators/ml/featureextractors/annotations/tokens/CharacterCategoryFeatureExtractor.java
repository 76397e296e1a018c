package ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.annotations.tokens;

import java.util.Map;
import java.util.stream.Collectors;

import ru.galrivex.ml.datamodel.Feature;
import ru.galrivex.ml.datamodel.value.IValue;
import ru.galrivex.ml.datamodel.value.IntValue;
import ru.galrivex.ml.featureextractors.IFeatureExtractor;
import ru.galrivex.texterra.core.nlp.datamodel.IValuedAnnotation;

/**
 * Counts how many times each character category appears in the word form and adds each of those counts as a feature.
 */
public class CharacterCategoryFeatureExtractor<T extends IValuedAnnotation<String>>
    implements IFeatureExtractor<T> {

    private static final long serialVersionUID = -2397570376825707639L;

    /**
     * For input token counts for each character category how many times this category occurs in the word form
     * and sets this count as a numeric value for the feature named by the numeric category code.
     * For empty word nothing is extracted.
     */
    @Override
    public Map<Feature, IValue> extract(T token) {
        String value = token.getValue();
        // Counts are per UTF-16 char, so a character outside the basic plane adds two counts to
        // the surrogate category. For "Ab1" the result holds category 1, 2 and 9 each with count
        // 1.
        return value.chars()
                    .map(Character::getType)
                    .boxed()
                    .collect(
                            Collectors.groupingBy(
                                i -> new Feature(i.toString()),
                                Collectors.collectingAndThen(Collectors.counting(), l -> new IntValue(l.intValue()))
                            )
                    );
    }
}
