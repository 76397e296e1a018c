/*
 * Supplies, as the context of a document, every annotation of one fixed type that the document
 * holds, so other extractors can use that list as their starting set.
 */
package ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.documents.contextextractors;

import java.util.List;

import ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.contextextractors.IContextExtractor;
import ru.galrivex.texterra.core.nlp.datamodel.IAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;

public final class DocumentContextExtractor<A extends IAnnotation> implements IContextExtractor<INLPDocument, A> {
    private static final long serialVersionUID = -4775020182310707299L;

    private final Class<A> annotationType;

    public DocumentContextExtractor(Class<A> annotationType) {
        this.annotationType = annotationType;
    }

    @Override
    public List<A> extract(INLPDocument document) {
        // No filtering or sorting happens here; the document's own list is returned.
        return document.getAnnotations(annotationType);
    }
}
