/*
 * Supplies an annotation's text as its string value, for annotations of any type; the extractor
 * holds no state beyond its serialization id, so instances are interchangeable.
 */
package ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.annotations;

import ru.galrivex.texterra.core.nlp.datamodel.IAnnotation;

/**
 *
 * Extracts annotation text.
 *
 */
@Deprecated
public class TextualAnnotationValueExtractor implements IAnnotationValueExtractor<IAnnotation> {

    private static final long serialVersionUID = -4605809408436592526L;

    /**
     * Extracts text of a given annotation.
     */
    @Override
    public String extract(IAnnotation annotation) {
        return annotation.getText();
    }
}
