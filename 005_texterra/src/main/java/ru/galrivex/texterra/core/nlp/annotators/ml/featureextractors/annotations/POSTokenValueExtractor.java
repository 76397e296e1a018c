package ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.annotations;

import ru.galrivex.texterra.core.nlp.datamodel.pos.POSToken;

/**
 * Extracts string representation of {@link POSToken} values.
 * Value is represented by corresponding POS tag name.
 *
 */
@Deprecated
public class POSTokenValueExtractor implements IAnnotationValueExtractor<POSToken> {

    private static final long serialVersionUID = 6509028251838869472L;

    /**
     * Extracts POS tag name from this {@link POSToken}.
     */
    @Override
    public String extract(POSToken posToken) {
        // The tag name is the whole value; two tokens with the same tag give the same string.
        return posToken.getValue().getTag();
    }
}
