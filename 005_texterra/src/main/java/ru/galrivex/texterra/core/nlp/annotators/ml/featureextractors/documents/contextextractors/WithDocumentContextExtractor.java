/*
 * Turns the annotations chosen by a wrapped extractor back into document-annotation pairs, so the
 * results can feed extractors that expect a pair as input.
 */
package ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.documents.contextextractors;

import java.util.List;

import ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.contextextractors.IContextExtractor;
import ru.galrivex.texterra.core.nlp.datamodel.IAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.NLPDocumentHelper;
import ru.galrivex.texterra.core.nlp.datamodel.NLPDocumentWithAnnotation;

public final class WithDocumentContextExtractor<SA extends IAnnotation, TA extends IAnnotation>
        implements IContextExtractor<NLPDocumentWithAnnotation<SA>, NLPDocumentWithAnnotation<TA>> {
    private static final long serialVersionUID = -8141884980307453036L;

    private final IContextExtractor<NLPDocumentWithAnnotation<SA>, TA> wrapped;

    public WithDocumentContextExtractor(IContextExtractor<NLPDocumentWithAnnotation<SA>, TA> wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public List<NLPDocumentWithAnnotation<TA>> extract(NLPDocumentWithAnnotation<SA> documentWithAnnotation) {
        List<TA> annotations = wrapped.extract(documentWithAnnotation);
        // The helper gets the source document with the list, so the results refer to the same
        // document as the input.
        return NLPDocumentHelper.getDocumentsWithAnnotations(documentWithAnnotation.getDocument(), annotations);
    }
}
