package ru.galrivex.texterra.core.nlp.annotators;

import java.util.Collection;

import ru.galrivex.texterra.core.nlp.datamodel.IAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;

/**
 * Base interface for all annotating plugins.
 */
public interface IAnnotator<T extends IAnnotation> {
    
    /**
     * Annotates fetched document by creating and returning new annotations.
     * Important: the processed document MUST NOT be modified.
     * @param doc document to annotate
     * @return Collection of new annotations
     */
    public Collection<T> annotate(INLPDocument doc);
}
