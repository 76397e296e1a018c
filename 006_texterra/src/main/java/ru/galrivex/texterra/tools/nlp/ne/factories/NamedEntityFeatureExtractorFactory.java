/*
 * Assembles the named entity feature extractor from reusable parts. Per-token extractors are
 * joined in a union, a window wrapper applies that union to the token and to its sentence
 * neighbours, and a separate context extractor reads the entity encodings of the preceding tokens.
 * Both parts take their neighbours from the tokens of the enclosing sentence, through the same
 * kind of context extractor. Each call to create builds new extractor objects, and the factory
 * itself holds no fields besides its constants.
 */
package ru.galrivex.texterra.tools.nlp.ne.factories;

import ru.galrivex.ml.featureextractors.IFeatureExtractor;
import ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.ContextFeatureExtractor;
import ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.IFeatureExtractorFactory;
import ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.StackFeatureExtractor;
import ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.UnionFeatureExtractor;
import ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.annotations.ne.NamedEntityEncodingFeatureExtractor;
import ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.annotations.tokens.CharacterCategoryFeatureExtractor;
import ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.annotations.tokens.TokenFormFeatureExtractor;
import ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.annotations.tokens.TokenSuffixFormFeatureExtractor;
import ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.documents.CoincidingAnnotationFeatureExtractor;
import ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.documents.DocumentWithAnnotationFeatureExtractor;
import ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.documents.WindowFeatureExtractorFactoryUtils;
import ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.documents.contextextractors.InContainerAnnotationContextExtractor;
import ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.documents.contextextractors.WindowContextExtractor;
import ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.documents.contextextractors.WithDocumentContextExtractor;
import ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.documents.contextextractors.windowextractors.LeftWindowExtractor;
import ru.galrivex.texterra.core.nlp.annotators.ne.ml.featureextractors.TokenDigitNormalizationFeatureExtractor;
import ru.galrivex.texterra.core.nlp.annotators.pos.hierarchical.featureextractors.POSTagOnlyFeatureExtractor;
import ru.galrivex.texterra.core.nlp.datamodel.IToken;
import ru.galrivex.texterra.core.nlp.datamodel.NLPDocumentWithAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.Sentence;
import ru.galrivex.texterra.core.nlp.datamodel.ne.encoding.NamedEntityEncodingToken;
import ru.galrivex.texterra.core.nlp.datamodel.pos.POSToken;

/**
 * Features of one token for the named entity chain: the word form, its suffixes, character
 * categories, digit shape and POS tag, the same for two tokens on either side within the sentence,
 * and the entity encodings already given to the two tokens before it. Documents must come from
 * {@link NERCDocumentFactory}, which makes these lookups fast.
 */
public final class NamedEntityFeatureExtractorFactory implements IFeatureExtractorFactory<NLPDocumentWithAnnotation<IToken>> {

    /**
     * Fixes the serialized form of the factory, so that a stored factory can still be read after
     * this class is recompiled.
     */
    private static final long serialVersionUID = 2873405671913470216L;

    /**
     * Used by both the full window and the left window, so the token features and the
     * previous-encoding features reach the same distance of two tokens.
     */
    private static final int WINDOW_SIZE = 2;

    @Override
    public IFeatureExtractor<NLPDocumentWithAnnotation<IToken>> create() {
        // The result is a union of two parts: the windowed token features, and the encodings of
        // earlier tokens, which exist only to the left of the token being labelled.
        return new UnionFeatureExtractor<>(
                WindowFeatureExtractorFactoryUtils.createFullWindowFeatureExtractor(
                        createTokenFeatureExtractor(), sentenceTokens(), WINDOW_SIZE),
                createPreviousEncodingsFeatureExtractor());
    }

    private static IFeatureExtractor<NLPDocumentWithAnnotation<IToken>> createTokenFeatureExtractor() {
        // Suffixes of lengths 2 and 3 are taken separately. The POS feature is read from the
        // POSToken annotation that coincides with the token, so documents without POS tokens give
        // no POS feature.
        return new UnionFeatureExtractor<NLPDocumentWithAnnotation<IToken>>(
                new DocumentWithAnnotationFeatureExtractor<>(new TokenFormFeatureExtractor()),
                new DocumentWithAnnotationFeatureExtractor<>(new TokenSuffixFormFeatureExtractor(2)),
                new DocumentWithAnnotationFeatureExtractor<>(new TokenSuffixFormFeatureExtractor(3)),
                new DocumentWithAnnotationFeatureExtractor<>(new CharacterCategoryFeatureExtractor<IToken>()),
                new DocumentWithAnnotationFeatureExtractor<>(new TokenDigitNormalizationFeatureExtractor()),
                new CoincidingAnnotationFeatureExtractor<>(POSToken.class,
                        new DocumentWithAnnotationFeatureExtractor<>(new POSTagOnlyFeatureExtractor())));
    }

    /**
     * Only tokens on the left have their encodings when the chain labels a token, in training and
     * in use alike.
     */
    private static IFeatureExtractor<NLPDocumentWithAnnotation<IToken>> createPreviousEncodingsFeatureExtractor() {
        // The context is built from the inside out: first the tokens of the sentence, then up to
        // two tokens to the left, then paired with the document. The stack then applies the
        // encoding feature to the NamedEntityEncodingToken that coincides with each context token.
        // Because the window is cut from the sentence's tokens, it does not reach into the
        // previous sentence.
        return new ContextFeatureExtractor<>(
                new WithDocumentContextExtractor<>(
                        new WindowContextExtractor<>(sentenceTokens(), new LeftWindowExtractor<>(WINDOW_SIZE))),
                new StackFeatureExtractor<>(
                        new CoincidingAnnotationFeatureExtractor<IToken, NamedEntityEncodingToken>(NamedEntityEncodingToken.class,
                                new DocumentWithAnnotationFeatureExtractor<>(new NamedEntityEncodingFeatureExtractor()))));
    }

    /**
     * A new context extractor is returned on each call, so the full window and the left window
     * never share one instance.
     */
    private static InContainerAnnotationContextExtractor<IToken, Sentence> sentenceTokens() {
        return new InContainerAnnotationContextExtractor<>(IToken.class, Sentence.class);
    }
}
