package ru.galrivex.texterra.core.nlp.annotators.domain;

import java.util.Arrays;
import java.util.Collection;

import ru.galrivex.texterra.core.common.concept.Domain;
import ru.galrivex.texterra.core.nlp.annotators.ISerializableAnnotator;
import ru.galrivex.texterra.core.nlp.datamodel.DomainAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;

/**
 * Annotator that creates the {@link DomainAnnotation} annotation with a fixed {@link Domain}.
 */
public class ConstantDomainDetector implements ISerializableAnnotator<DomainAnnotation> {

    /** UID required for serialization. */
    private static final long serialVersionUID = -3416437828720741950L;

    /**
     * Domain which is attached to the document by this annotator.
     */
    private final Domain domain;

    /**
     * Create the {@link ConstantDomainDetector} which
     * puts the {@link DomainAnnotation} annotation with the given {@link Domain} object.
     * @param domain {@link Domain} which is returned by the {@link ConstantDomainDetector}
     */
    public ConstantDomainDetector(final Domain domain) {
        // The same domain instance is attached to every annotated document.
        this.domain = domain;
    }

    @Override
    public Collection<DomainAnnotation> annotate(final INLPDocument doc) {
        // Exactly one annotation is returned per document, regardless of its content.
        return Arrays.asList(new DomainAnnotation(doc, domain));
    }

}
