/*
 * Builds, for a document whose annotation is a token, an extractor that applies a given
 * token-level document extractor to a right-hand window of tokens. create() nests an
 * InContainerAnnotationContextExtractor keyed on IToken within Sentence inside a
 * WindowContextExtractor with a RightWindowExtractor sized by lookAhead. It wraps that in
 * WithDocumentContextExtractor and pairs it with a StackFeatureExtractor over the stored extractor
 * inside a ContextFeatureExtractor. It mirrors PrevTokensFeatureExtractorFactory except for the
 * window extractor.
 */
package ru.galrivex.texterra.core.nlp.annotators.pos.hierarchical.featureextractors;

import ru.galrivex.ml.featureextractors.IFeatureExtractor;
import ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.ContextFeatureExtractor;
import ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.IFeatureExtractorFactory;
import ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.StackFeatureExtractor;
import ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.documents.contextextractors.InContainerAnnotationContextExtractor;
import ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.documents.contextextractors.WindowContextExtractor;
import ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.documents.contextextractors.WithDocumentContextExtractor;
import ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.documents.contextextractors.windowextractors.RightWindowExtractor;
import ru.galrivex.texterra.core.nlp.datamodel.IToken;
import ru.galrivex.texterra.core.nlp.datamodel.NLPDocumentWithAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.Sentence;

public class NextTokensFeatureExtractorFactory implements IFeatureExtractorFactory<NLPDocumentWithAnnotation<IToken>> {

    private static final long serialVersionUID = 7813146702241271022L;

    /**
     * The same instance goes into the StackFeatureExtractor of every extractor that create()
     * builds.
     */
    private final IFeatureExtractor<NLPDocumentWithAnnotation<IToken>> tokenFeatureExtractor;
    /**
     * Passed unchanged to RightWindowExtractor; the constructor does not check its range, so any
     * limits on it come from that class.
     */
    private final int lookAhead;

    public NextTokensFeatureExtractorFactory(IFeatureExtractor<NLPDocumentWithAnnotation<IToken>> tokenFeatureExtractor,
                                             int lookAhead) {
        this.tokenFeatureExtractor = tokenFeatureExtractor;
        this.lookAhead = lookAhead;
    }

    @Override
    public IFeatureExtractor<NLPDocumentWithAnnotation<IToken>> create() {
        // Builds a new object graph on each call; POSTaggerFeatureExtractorFactory asks for a
        // window of 3 here.
        return new ContextFeatureExtractor(
                new WithDocumentContextExtractor(
                        new WindowContextExtractor(
                                new InContainerAnnotationContextExtractor(
                                        IToken.class, Sentence.class
                                ),
                                new RightWindowExtractor(lookAhead)
                        )
                ),
                new StackFeatureExtractor(tokenFeatureExtractor)
        );
    }
}
