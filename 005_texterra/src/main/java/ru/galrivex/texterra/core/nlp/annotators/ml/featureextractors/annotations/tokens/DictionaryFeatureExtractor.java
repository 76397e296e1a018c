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
import ru.galrivex.texterra.core.nlp.datamodel.IValuedAnnotation;

/**
 * Checks if given annotation is in the specified dictionary.
 *
 *
 * @param <T> Annotation type.
 */
public final class DictionaryFeatureExtractor<T extends IValuedAnnotation<String>>
    implements IFeatureExtractor<T> {

    private static final long serialVersionUID = -6989062246053245024L;

    private final Feature feature;
    private final Set<String> dictionary;

    /**
     * Constructor with the feature name for using in {@link #extract} method
     * and specified dictionary.
     *
     * @param name Name of the feature.
     * @param dictionary Set of dictionary words.
     */
    public DictionaryFeatureExtractor(String name, Set<String> dictionary) {
        this.feature = new Feature(name, Type.BOOLEAN);
        // Copied, so later changes to the caller's set do not alter the features, and duplicates
        // are collapsed.
        this.dictionary = new HashSet<>(dictionary);
    }

    /**
     * Extracts dictionary feature. Value is {@link BooleanValue#FALSE} if the value of given annotation is
     * not in the dictionary and {@link BooleanValue#TRUE} otherwise.
     * @param annotation Annotation to be processed.
     * @return One feature map entry with the feature name set to the value
     * passed to the DictionaryFeatureExtractor constructor and boolean value
     * depending on whether the element is in the dictionary or not.
     */
    @Override
    public Map<Feature, IValue> extract(T annotation) {
        // Lookup is exact and case-sensitive; the feature is always present, set to false on a
        // miss, so every annotation yields one entry.
        BooleanValue value = BooleanValue.of(
                this.dictionary.contains(annotation.getValue())
                );
        // The feature name is fixed at construction and shared by all results.
        return Collections.singletonMap(feature, value);
    }
}
