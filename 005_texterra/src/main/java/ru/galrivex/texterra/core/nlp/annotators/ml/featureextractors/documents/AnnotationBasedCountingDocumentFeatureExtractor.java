/*
 * Counts the annotations of one type in a document, grouped by a value taken from each annotation:
 * each distinct value becomes an integer feature whose value is how many annotations produced it.
 * A document with no annotations of the type yields an empty map.
 */
package ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.documents;

import java.util.HashMap;
import java.util.Map;

import ru.galrivex.ml.datamodel.Feature;
import ru.galrivex.ml.datamodel.value.IValue;
import ru.galrivex.ml.datamodel.value.IntValue;
import ru.galrivex.ml.datamodel.value.Type;
import ru.galrivex.ml.featureextractors.IFeatureExtractor;
import ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.annotations.IAnnotationValueExtractor;
import ru.galrivex.texterra.core.nlp.datamodel.IAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;

@Deprecated
public class AnnotationBasedCountingDocumentFeatureExtractor<A extends IAnnotation> implements IFeatureExtractor<INLPDocument> {

    private static final long serialVersionUID = -656605409530330381L;

    private final Class<A> annotationType;
    private final IAnnotationValueExtractor<? super A> annotationValueExtractor;
    
    public AnnotationBasedCountingDocumentFeatureExtractor(
    		final Class<A> type,
    		final IAnnotationValueExtractor<? super A> annotationValueExtractor) {
        this.annotationType = type;
        this.annotationValueExtractor = annotationValueExtractor;
    }
    
    @Override
    public Map<Feature, IValue> extract(INLPDocument doc) {
        Map<Feature, IValue> featuresValues = new HashMap<>();
        // Each annotation builds a fresh Feature, so counts merge only when features built from
        // equal extracted values are equal as map keys; two annotations giving the same value
        // yield one feature with value 2.
        for (final A annotation : doc.getAnnotations(annotationType)) {
            final Feature feature = new Feature(annotationValueExtractor.extract(annotation), Type.INTEGER);
            incrementFeatureValue(featuresValues, feature);
        }

        return featuresValues;
    }

    private void incrementFeatureValue(Map<Feature, IValue> featuresValues, Feature feature) {
        // An unseen feature starts from 0, so its first occurrence stores 1; the stored IntValue
        // is replaced, not mutated.
        final int value = featuresValues.containsKey(feature) ? featuresValues.get(feature).getInt() : 0;
        featuresValues.put(feature, new IntValue(value + 1));
    }
}
