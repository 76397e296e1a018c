/*
 * Adapts an extractor over bare annotations to document-with-annotation input by handing it only
 * the annotation.
 */
package ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.documents;

import java.util.Map;

import ru.galrivex.ml.datamodel.Feature;
import ru.galrivex.ml.datamodel.value.IValue;
import ru.galrivex.ml.featureextractors.IFeatureExtractor;
import ru.galrivex.texterra.core.nlp.datamodel.IAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.NLPDocumentWithAnnotation;

public final class DocumentWithAnnotationFeatureExtractor<A extends IAnnotation> implements IFeatureExtractor<NLPDocumentWithAnnotation<A>> {

    private static final long serialVersionUID = -2598398577851900941L;

    private final IFeatureExtractor<? super A> wrapped;

    public DocumentWithAnnotationFeatureExtractor(final IFeatureExtractor<? super A> wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public Map<Feature, IValue> extract(final NLPDocumentWithAnnotation<A> documentWithAnnotation) {
        // The document is dropped here, so the wrapped extractor can use only the annotation
        // itself and cannot reach other annotations in the same document.
        return wrapped.extract(documentWithAnnotation.getAnnotation());
    }

}
