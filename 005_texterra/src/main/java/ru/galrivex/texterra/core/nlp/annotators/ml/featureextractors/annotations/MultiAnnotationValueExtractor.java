package ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.annotations;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.commons.lang.Validate;

import ru.galrivex.texterra.core.nlp.datamodel.IAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.MultiAnnotation;

/**
 * Extracts merged string of all annotation from {@link MultiAnnotation}.
 *
 */
@Deprecated
public class MultiAnnotationValueExtractor implements IAnnotationValueExtractor<MultiAnnotation> {

    private static final long serialVersionUID = -2883913781686438402L;
    private final Map<Class<? extends IAnnotation>, IAnnotationValueExtractor<?>> valueExtractors;

    /**
     * Constructor with the map of annotation value extractors.
     * @param valueExtractors Map of value extractors.
     */
    public MultiAnnotationValueExtractor(Map<Class<? extends IAnnotation>, IAnnotationValueExtractor<?>> valueExtractors) {
        // Rejects a null or empty map; an empty map could never serve any annotation.
        Validate.notEmpty(valueExtractors);

        // The map is kept as given, not copied, so later changes by the caller show up here.
        this.valueExtractors = valueExtractors;
    }

    /**
     * Extracts string representation of given {@link MultiAnnotation} value.
     * String for each annotation is obtained with corresponding value extractor,
     * then these strings are concatenated in lexicographic order of corresponding annotation class names.
     * @param multiAnnotation {@link MultiAnnotation}.
     */
    @Override
    public String extract(MultiAnnotation multiAnnotation) {
        List<Entry<Class<? extends IAnnotation>, IAnnotation>> annotations =
                getAnnotationsSortedByClassName(multiAnnotation);

        StringBuilder sb = new StringBuilder();

        for (Entry<Class<? extends IAnnotation>, IAnnotation> annotation: annotations) {
            IAnnotationValueExtractor<IAnnotation> valueExtractor =
                    getValueExtractor(annotation.getKey());
            sb.append(valueExtractor.extract(annotation.getValue()));
            sb.append(' ');
        }

        // Drops the trailing space after the last value. With an empty map the builder is empty
        // and this sets a negative length, which throws.
        sb.setLength(sb.length() - 1);

        return sb.toString();
    }

    private List<Entry<Class<? extends IAnnotation>, IAnnotation>> getAnnotationsSortedByClassName(MultiAnnotation annotation) {
        Map<Class<? extends IAnnotation>, IAnnotation> value =
                annotation.getValue().getMap();

        List<Entry<Class<? extends IAnnotation>, IAnnotation>> annotations =
                new ArrayList<>(value.entrySet());

        Collections.sort(annotations, new Comparator<Entry<Class<? extends IAnnotation>, IAnnotation>>() {
            @Override
            public int compare(Entry<Class<? extends IAnnotation>, IAnnotation> a1,
                    Entry<Class<? extends IAnnotation>, IAnnotation> a2) {
                // Compares fully qualified names, so two classes with the same simple name in
                // different packages still get a fixed order.
                return a1.getKey().getName().compareTo(a2.getKey().getName());
            }

        });
        return annotations;
    }

    /**
     * Looks up by the exact annotation class, so a subclass has no entry unless it was registered
     * itself; a missing entry fails at extraction time, not at construction.
     */
    private IAnnotationValueExtractor<IAnnotation> getValueExtractor(Class<? extends IAnnotation> type) {
        @SuppressWarnings("unchecked") // In fact, type of the value extractor corresponds to the type of annotation.
        IAnnotationValueExtractor<IAnnotation> valueExtractor =
                (IAnnotationValueExtractor<IAnnotation>) valueExtractors.get(type);
        if (valueExtractor == null) {
            throw new IllegalStateException(String.format("No value extractor provided for %s.", type));
        }
        return valueExtractor;
    }
}
