/*
 * Finds the context of a base annotation as the annotations of the base type inside the container
 * annotation that encloses it. The container of the requested type is looked up first through the
 * document helper. Its contained annotations of the base type are then read through the contains
 * relation.
 */
package ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.documents.contextextractors;

import java.util.List;

import ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.contextextractors.IContextExtractor;
import ru.galrivex.texterra.core.nlp.datamodel.IAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.NLPDocumentHelper;
import ru.galrivex.texterra.core.nlp.datamodel.NLPDocumentWithAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.relations.ContainsAnnotationRelation;

public final class InContainerAnnotationContextExtractor<BA extends IAnnotation, CA extends IAnnotation>
        implements IContextExtractor<NLPDocumentWithAnnotation<BA>, BA> {
    private static final long serialVersionUID = -2404743773705362025L;

    /**
     * One shared relation instance serves every query.
     */
    private static final ContainsAnnotationRelation CONTAINS_RELATION = new ContainsAnnotationRelation();

    private final Class<BA> baseType;
    private final Class<CA> containerType;

    public InContainerAnnotationContextExtractor(Class<BA> baseType, Class<CA> containerType) {
        this.baseType = baseType;
        this.containerType = containerType;
    }

    @Override
    public List<BA> extract(NLPDocumentWithAnnotation<BA> documentWithAnnotation) {
        INLPDocument document = documentWithAnnotation.getDocument();
        BA annotation = documentWithAnnotation.getAnnotation();
        // The container lookup must come first, since the relation query starts from the container
        // and not from the base annotation.
        CA container = NLPDocumentHelper.getContainerAnnotation(document, annotation, containerType);
        // Any annotation of the base type that the container holds is returned, which can include
        // the base annotation itself.
        return document.getInRelationAnnotations(container, CONTAINS_RELATION, baseType);
    }
}
