/*
 * Computes a term-frequency feature: the share of annotations of one type in the document whose
 * extracted term equals the term of the focus annotation. The term extractor is applied both to
 * the focus annotation and to every annotation of the type, and the result is a single double
 * feature named "tf".
 */
package ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.documents;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import ru.galrivex.ml.datamodel.Feature;
import ru.galrivex.ml.datamodel.value.DoubleValue;
import ru.galrivex.ml.datamodel.value.IValue;
import ru.galrivex.ml.datamodel.value.Type;
import ru.galrivex.ml.featureextractors.IFeatureExtractor;
import ru.galrivex.texterra.core.nlp.datamodel.IAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.IValuedAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.NLPDocumentWithAnnotation;

public final class TFFeatureExtractor<A extends IAnnotation, T> implements IFeatureExtractor<NLPDocumentWithAnnotation<A>> {

    private static final long serialVersionUID = 1544886565889348742L;

    /**
     * Term extractor that uses an annotation's value as its term.
     */
    public static final class ValueTermExtractor<A extends IValuedAnnotation<V>, V> implements Function<A, V>, Serializable {
        private static final long serialVersionUID = -2487415994261972089L;

        @Override
        public V apply(A annotation) {
            return annotation.getValue();
        }
    }

    private static final Feature FEATURE = new Feature("tf", Type.DOUBLE);

    private final Class<A> type;
    private final Function<A, T> termExtractor;

    public TFFeatureExtractor(final Class<A> type, final Function<A, T> termExtractor) {
        this.type = type;
        this.termExtractor = termExtractor;
    }

    @Override
    public Map<Feature, IValue> extract(NLPDocumentWithAnnotation<A> docWithAnn) {
        List<A> annotations = docWithAnn.getDocument().getAnnotations(type);
        T term = termExtractor.apply(docWithAnn.getAnnotation());
        // equals is called on the focus term, so that term must be non-null; terms of other
        // annotations may be null and simply do not match.
        long count = annotations.stream()
                .map(termExtractor)
                .filter(t -> term.equals(t))
                .count();

        // The double cast avoids integer division: 3 matches among 10 annotations gives 0.3 rather
        // than 0. With no annotations of the type the quotient is 0.0 / 0, which is NaN.
        return Collections.singletonMap(FEATURE, new DoubleValue((double) count / annotations.size()));
    }

}
