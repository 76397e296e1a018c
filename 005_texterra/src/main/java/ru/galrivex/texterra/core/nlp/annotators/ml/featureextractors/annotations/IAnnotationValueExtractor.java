package ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.annotations;

import java.io.Serializable;

import ru.galrivex.texterra.core.nlp.datamodel.IAnnotation;

/**
 * Extracts string representation of annotation values.
 * @param <A> Annotation type.
 */
@Deprecated
public interface IAnnotationValueExtractor<A extends IAnnotation> extends Serializable {

    /**
     * @param annotation Annotation.
     * @return String representation of the value of this annotation.
     */
    public abstract String extract(A annotation);
}
