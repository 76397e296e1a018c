/*
 * Re-targets a wrapped extractor: given a document paired with a source annotation, it looks up
 * the annotation of the target type that coincides with the source (via NLPDocumentHelper) and
 * runs the wrapped extractor on the document paired with that target instead.
 */
package ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.documents;

import java.util.Map;

import ru.galrivex.ml.datamodel.Feature;
import ru.galrivex.ml.datamodel.value.IValue;
import ru.galrivex.ml.featureextractors.IFeatureExtractor;
import ru.galrivex.texterra.core.nlp.datamodel.IAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.NLPDocumentHelper;
import ru.galrivex.texterra.core.nlp.datamodel.NLPDocumentWithAnnotation;

public final class CoincidingAnnotationFeatureExtractor<SA extends IAnnotation, TA extends IAnnotation> implements IFeatureExtractor<NLPDocumentWithAnnotation<SA>> {

    private static final long serialVersionUID = -1188681494479033617L;

    private final Class<TA> targetType;
    private final IFeatureExtractor<NLPDocumentWithAnnotation<TA>> wrapped;

    public CoincidingAnnotationFeatureExtractor(
    		final Class<TA> targetType,
    		final IFeatureExtractor<NLPDocumentWithAnnotation<TA>> wrapped) {
        this.targetType = targetType;
        this.wrapped = wrapped;
    }

    @Override
    public Map<Feature, IValue> extract(NLPDocumentWithAnnotation<SA> documentWithAnnotation) {
        final INLPDocument document = documentWithAnnotation.getDocument();
        final SA annotation = documentWithAnnotation.getAnnotation();

        final TA target = NLPDocumentHelper.getCoincidingAnnotation(document, annotation, targetType);

        // The source annotation is not passed on, so every feature returned comes from the wrapped
        // extractor looking at the coinciding target.
        return wrapped.extract(new NLPDocumentWithAnnotation<>(document, target));
    }

}
