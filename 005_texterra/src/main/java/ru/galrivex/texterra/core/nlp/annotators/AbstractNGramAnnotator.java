package ru.galrivex.texterra.core.nlp.annotators;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.lang.Validate;

import ru.galrivex.texterra.core.nlp.datamodel.IAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.NGram;

/**
 * Annotator which creates n-grams from sequence of annotations.
 */
public abstract class AbstractNGramAnnotator<T extends IAnnotation> implements ISerializableAnnotator<NGram<T>> {
    private static final long serialVersionUID = -3371401073702259439L;

    private final Class<T> unigramType;
    private final int minSize;
    private final int maxSize;

    /**
     * Constructs annotator with between minimal and maximal size of n-gram.
     * @param unigramType type of annotations used in n-grams.
     * @param minSize should be positive.
     * @param maxSize should not be less than minSize.
     */
    public AbstractNGramAnnotator(Class<T> unigramType, int minSize, int maxSize) {
        this.unigramType = unigramType;
        // Validation runs after unigramType is stored, but a failure still aborts construction, so
        // no half-built annotator escapes.
        Validate.isTrue(minSize > 0, "Minimal size should be positive.");
        Validate.isTrue(minSize <= maxSize, "Minimal size should be less or equal than maximal.");
        this.minSize = minSize;
        this.maxSize = maxSize;
    }

    /**
     * Constructor for case where minimal and maximal size of n-gram coincides.
     * @param type type of annotations used in n-grams.
     * @param size of n-gram.
     */
    public AbstractNGramAnnotator(Class<T> type, int size) {
        this(type, size, size);
    }
    
    @Override
    public Collection<NGram<T>> annotate(INLPDocument doc) {
        Collection<NGram<T>> result = new ArrayList<>();
        // Each size is generated independently, so for sizes 1..3 the result holds unigrams, then
        // bigrams, then trigrams in that order.
        for (int size = minSize; size <= maxSize; size++) {
            List<T> unigrams = getUnigrams(doc, size);
            // With size-1 padding annotations on both sides, n real unigrams give n+size-1
            // windows; for example 3 tokens and size 2 give 4 bigrams, including edge ones that
            // contain a pad.
            for (int i = 0; i <= unigrams.size() - size; i++) {
                List<T> ngram = unigrams.subList(i, i + size);
                // Bounds span from the first member's start to the last member's end, so edge
                // n-grams stretch to offset 0 or to the text length.
                result.add(new NGram<>(doc, ngram.get(0).getStart(), ngram.get(ngram.size() - 1).getEnd(), ngram));
            }
        }
        return result;
    }

    private List<T> getUnigrams(INLPDocument doc, int size) {
        List<T> result = new ArrayList<>();
        for (int i = 0; i < size - 1; i++) {
            // Leading pads are zero-length annotations at offset 0, which mark the document start
            // inside edge n-grams.
            result.add(create(doc, 0, 0));
        }
        result.addAll(doc.getAnnotations(unigramType));
        for (int i = 0; i < size - 1; i++) {
            // Trailing pads sit at the text length, so they mark the document end without covering
            // any text.
            result.add(create(doc, doc.getText().length(), doc.getText().length()));
        }
        return result;
    }

    /**
     * Annotator doesn't know specific annotation type so this method was introduced
     * to create fake annotation.
     * @param doc source document
     * @param start annotation start
     * @param end annotation end
     * @return created annotation of type T
     */
    protected abstract T create(INLPDocument doc, int start, int end);
}
