package ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.annotations;

import java.util.List;

import ru.galrivex.texterra.core.nlp.datamodel.IAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.NGram;

/**
 * Extracts merged string of the unigrams from n-gram.
 * To extract unigram string representation uses the given unigram annotation value extractor.
 *
 * @param <T> Type of unigram annotations.
 */
@Deprecated
public class NGramValueExtractor<T extends IAnnotation> implements IAnnotationValueExtractor<NGram> {

    private static final long serialVersionUID = 7487100406067608435L;
    private final IAnnotationValueExtractor<? super T> unigramAnnotationValueExtractor;

    /**
     * Constructor with the nested value extractor to be used.
     *
     * @param unigramAnnotationValueExtractor Annotation value extractor to be used.
     */
    public NGramValueExtractor(IAnnotationValueExtractor<? super T> unigramAnnotationValueExtractor) {
        this.unigramAnnotationValueExtractor = unigramAnnotationValueExtractor;
    }

    /**
     * Extracts string representation of the unigrams from given n-gram.
     * String is obtained as a concatenation of nested unigram annotation string
     * with a whitespace as a delimiter.
     *
     * @param ngram N-gram to extract string from.
     */
    @Override
    @SuppressWarnings("unchecked")
    public String extract(NGram ngram) {
        final StringBuilder sb = new StringBuilder();

        // The n-gram value is cast unchecked; an element not of type T only fails inside the
        // unigram extractor.
        for (T unigram: (List<T>) ngram.getValue()) {
            sb.append(unigramAnnotationValueExtractor.extract(unigram)).append(' ');
        }

        // Guarded so an n-gram with no unigrams yields an empty string instead of a negative
        // length. For unigrams "a", "b" the result is "a b".
        if (sb.length() > 0) {
            sb.setLength(sb.length() - 1);
        }

        return sb.toString();
    }
}
