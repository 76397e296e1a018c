/*
 * Converts between chain-annotator labels and tokens. convertTo attaches a named-entity encoding
 * to the span of a base annotation, and convertFrom reads the encoding back out of such a token,
 * so the pair maps a label onto a token and back.
 */
package ru.galrivex.texterra.core.nlp.annotators.ne;

import ru.galrivex.texterra.core.nlp.annotators.chains.ChainAnnotator;
import ru.galrivex.texterra.core.nlp.datamodel.IAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.ne.encoding.INamedEntityEncoding;
import ru.galrivex.texterra.core.nlp.datamodel.ne.encoding.NamedEntityEncodingToken;

public final class NamedEntityEncodingTokenLabelConverter implements
        ChainAnnotator.IAnnotationLabelConverter<NamedEntityEncodingToken, INamedEntityEncoding> {

    private static final long serialVersionUID = -1821351667646955699L;

    @Override
    public NamedEntityEncodingToken convertTo(final IAnnotation base,
            final INamedEntityEncoding encoding) {
        return new NamedEntityEncodingToken(base, encoding);
    }

    @Override
    public INamedEntityEncoding convertFrom(
            final NamedEntityEncodingToken annotation) {
        return annotation.getValue();
    }

}
