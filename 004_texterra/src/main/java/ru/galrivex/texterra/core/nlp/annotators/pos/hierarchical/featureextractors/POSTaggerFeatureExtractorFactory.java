/*
 * Assembles the part-of-speech feature set as one UnionFeatureExtractor over eight document
 * extractors. They cover suffixes of the current token and whether it is numeric. They add
 * suffixes and two kinds of POSToken features, through POSTagFeatureExtractor and
 * POSTagOnlyFeatureExtractor, over a PrevTokens window of 3, then suffixes over a NextTokens
 * window of 3. Token length and character category come last.
 */
package ru.galrivex.texterra.core.nlp.annotators.pos.hierarchical.featureextractors;

import ru.galrivex.ml.featureextractors.IFeatureExtractor;
import ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.IFeatureExtractorFactory;
import ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.UnionFeatureExtractor;
import ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.annotations.pos.POSTagFeatureExtractor;
import ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.annotations.tokens.CharacterCategoryFeatureExtractor;
import ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.annotations.tokens.TokenLengthFeatureExtractor;
import ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.documents.DocumentWithAnnotationFeatureExtractor;
import ru.galrivex.texterra.core.nlp.datamodel.IToken;
import ru.galrivex.texterra.core.nlp.datamodel.NLPDocumentWithAnnotation;

public class POSTaggerFeatureExtractorFactory implements IFeatureExtractorFactory<NLPDocumentWithAnnotation<IToken>> {

    private static final long serialVersionUID = 4793043707340585259L;

    /**
     * Built once in the constructor and handed out by every create() call, so unlike the other
     * factories here all callers share one extractor instance.
     */
    private final IFeatureExtractor<NLPDocumentWithAnnotation<IToken>> extractor;

    public POSTaggerFeatureExtractorFactory() {
        // Each SuffixFeatureExtractorFactory uses its default lengths 1 to 5, and every window
        // size is the literal 3, so changing context width means editing these arguments.
        extractor = new UnionFeatureExtractor(
                new SuffixFeatureExtractorFactory().create(),
                new NumberFeatureExtractorFactory().create(),
                new PrevTokensFeatureExtractorFactory(
                        new SuffixFeatureExtractorFactory().create(),
                        3).create(),
                new PrevTokensFeatureExtractorFactory(
                        new POSTokenFeatureExtractorFactory(
                                new POSTagFeatureExtractor()).create(),
                        3).create(),
                new PrevTokensFeatureExtractorFactory(
                        new POSTokenFeatureExtractorFactory(
                                new POSTagOnlyFeatureExtractor()).create(),
                        3).create(),
                new NextTokensFeatureExtractorFactory(
                        new SuffixFeatureExtractorFactory().create(),
                        3).create(),
                new DocumentWithAnnotationFeatureExtractor(
                        new TokenLengthFeatureExtractor()),
                        new DocumentWithAnnotationFeatureExtractor(
                                new CharacterCategoryFeatureExtractor())
        );
    }

    @Override
    public IFeatureExtractor<NLPDocumentWithAnnotation<IToken>> create() {
        return extractor;
    }
}
