/*
 * Adapts an extractor that works on a bare document so it can be used where the input is a
 * document paired with one annotation. The paired annotation is dropped, so every annotation in
 * the same document gets the same context.
 */
package ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.documents.contextextractors;

import java.util.List;

import ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.contextextractors.IContextExtractor;
import ru.galrivex.texterra.core.nlp.datamodel.IAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.NLPDocumentWithAnnotation;

public final class DocumentWithAnnotationContextExtractor<A extends IAnnotation, OS>
        implements IContextExtractor<NLPDocumentWithAnnotation<A>, OS> {
    private static final long serialVersionUID = -7179762546936263212L;

    private final IContextExtractor<INLPDocument, OS> wrapped;

    public DocumentWithAnnotationContextExtractor(IContextExtractor<INLPDocument, OS> wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public List<OS> extract(NLPDocumentWithAnnotation<A> documentWithAnnotation) {
        // Only the document part of the pair is passed on.
        return wrapped.extract(documentWithAnnotation.getDocument());
    }
}
