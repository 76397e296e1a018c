/*
 * Builds, for a document whose annotation is a token, an extractor that applies a given
 * token-level document extractor over a left-hand window of tokens. create() keys an
 * InContainerAnnotationContextExtractor on IToken within Sentence and narrows it with a
 * LeftWindowExtractor of size lookBehind inside WindowContextExtractor. It wraps that in
 * WithDocumentContextExtractor and combines it in a ContextFeatureExtractor with a
 * StackFeatureExtractor over the stored extractor. The structure matches
 * NextTokensFeatureExtractorFactory with only the window direction changed.
 */
package ru.galrivex.texterra.core.nlp.annotators.pos.hierarchical.featureextractors;

import ru.galrivex.ml.featureextractors.IFeatureExtractor;
import ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.ContextFeatureExtractor;
import ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.IFeatureExtractorFactory;
import ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.StackFeatureExtractor;
import ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.documents.contextextractors.InContainerAnnotationContextExtractor;
import ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.documents.contextextractors.WindowContextExtractor;
import ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.documents.contextextractors.WithDocumentContextExtractor;
import ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.documents.contextextractors.windowextractors.LeftWindowExtractor;
import ru.galrivex.texterra.core.nlp.datamodel.IToken;
import ru.galrivex.texterra.core.nlp.datamodel.NLPDocumentWithAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.Sentence;

public class PrevTokensFeatureExtractorFactory implements IFeatureExtractorFactory<NLPDocumentWithAnnotation<IToken>> {

    private static final long serialVersionUID = 7813146702241271022L;

    /**
     * May itself be a composite, such as a SuffixFeatureExtractorFactory or
     * POSTokenFeatureExtractorFactory result; one instance is reused by every extractor create()
     * builds.
     */
    private final IFeatureExtractor<NLPDocumentWithAnnotation<IToken>> tokenFeatureExtractor;
    /**
     * Not range-checked here; each use in POSTaggerFeatureExtractorFactory passes 3.
     */
    private final int lookBehind;

    public PrevTokensFeatureExtractorFactory(IFeatureExtractor<NLPDocumentWithAnnotation<IToken>> tokenFeatureExtractor,
                                             int lookBehind) {
        this.tokenFeatureExtractor = tokenFeatureExtractor;
        this.lookBehind = lookBehind;
    }

    @Override
    public IFeatureExtractor<NLPDocumentWithAnnotation<IToken>> create() {
        // Returns a fresh extractor graph per call, with the sentence-container extractor as the
        // innermost context source.
        return new ContextFeatureExtractor(
                new WithDocumentContextExtractor(
                        new WindowContextExtractor(
                                new InContainerAnnotationContextExtractor(
                                        IToken.class, Sentence.class
                                ),
                                new LeftWindowExtractor(lookBehind)
                        )
                ),
                new StackFeatureExtractor(tokenFeatureExtractor)
        );
    }

}
