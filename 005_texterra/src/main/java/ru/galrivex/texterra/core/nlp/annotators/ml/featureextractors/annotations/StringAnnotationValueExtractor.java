package ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.annotations;

import ru.galrivex.texterra.core.nlp.datamodel.IValuedAnnotation;

/**
 * Extracts string value for annotations with string values.
 *
 */
@Deprecated
public class StringAnnotationValueExtractor implements IAnnotationValueExtractor<IValuedAnnotation<String>> {

    private static final long serialVersionUID = -4570717266648370621L;

    /**
     * Extracts string value from given {@link IValuedAnnotation} annotation.
     * @param annotation Valued annotation.
     * @return String value.
     */
    @Override
    public String extract(IValuedAnnotation<String> annotation) {
        // Returns the annotation's value as is, so a null value comes back as null and the
        // extractor adds no processing of its own.
        return annotation.getValue();
    }
}
