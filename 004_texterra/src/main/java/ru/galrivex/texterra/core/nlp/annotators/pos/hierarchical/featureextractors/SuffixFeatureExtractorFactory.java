/*
 * Produces one suffix feature extractor per length from minimalLength to maximalLength, unites
 * them, and lifts the union to documents annotated with an IToken through
 * DocumentWithAnnotationFeatureExtractor. The bounds are checked once in the constructor and read
 * again on each create() call.
 */
package ru.galrivex.texterra.core.nlp.annotators.pos.hierarchical.featureextractors;

import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;

import ru.galrivex.ml.featureextractors.IFeatureExtractor;
import ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.IFeatureExtractorFactory;
import ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.UnionFeatureExtractor;
import ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.annotations.tokens.TokenSuffixFormFeatureExtractor;
import ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.documents.DocumentWithAnnotationFeatureExtractor;
import ru.galrivex.texterra.core.nlp.datamodel.IToken;
import ru.galrivex.texterra.core.nlp.datamodel.NLPDocumentWithAnnotation;

public class SuffixFeatureExtractorFactory implements IFeatureExtractorFactory<NLPDocumentWithAnnotation<IToken>> {

    private static final long serialVersionUID = -4370287434376000165L;

    private final int minimalLength;
    private final int maximalLength;

    public SuffixFeatureExtractorFactory() {
        // The default range yields five TokenSuffixFormFeatureExtractor instances, for lengths 1,
        // 2, 3, 4 and 5.
        this(1, 5);
    }

    public SuffixFeatureExtractorFactory(int minimalLength, int maximalLength) {
        // Guava throws IllegalArgumentException for a zero or negative minimum or for a maximum
        // below it; equal bounds are allowed and give a single extractor.
        Preconditions.checkArgument(minimalLength > 0);
        Preconditions.checkArgument(maximalLength >= minimalLength);

        this.minimalLength = minimalLength;
        this.maximalLength = maximalLength;
    }

    @Override
    public IFeatureExtractor<NLPDocumentWithAnnotation<IToken>> create() {
        List<IFeatureExtractor<IToken>> featureExtractors = new ArrayList<>();
        // Inclusive at both ends: (2, 4) adds extractors for lengths 2, 3 and 4, in that order.
        for (int i = minimalLength; i <= maximalLength; i++) {
            featureExtractors.add(new TokenSuffixFormFeatureExtractor(i));
        }

        return new DocumentWithAnnotationFeatureExtractor(
                new UnionFeatureExtractor(featureExtractors)
        );
    }
}
