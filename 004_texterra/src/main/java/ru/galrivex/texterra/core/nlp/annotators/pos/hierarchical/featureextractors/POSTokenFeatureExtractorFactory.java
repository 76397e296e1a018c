/*
 * Feeds a POSToken-level extractor from documents annotated with an IToken. create() wraps the
 * stored extractor in DocumentWithAnnotationFeatureExtractor and hands it to
 * CoincidingAnnotationFeatureExtractor, keyed on POSToken.class.
 */
package ru.galrivex.texterra.core.nlp.annotators.pos.hierarchical.featureextractors;

import ru.galrivex.ml.featureextractors.IFeatureExtractor;
import ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.IFeatureExtractorFactory;
import ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.documents.CoincidingAnnotationFeatureExtractor;
import ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.documents.DocumentWithAnnotationFeatureExtractor;
import ru.galrivex.texterra.core.nlp.datamodel.IToken;
import ru.galrivex.texterra.core.nlp.datamodel.NLPDocumentWithAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.pos.POSToken;

public class POSTokenFeatureExtractorFactory implements IFeatureExtractorFactory<NLPDocumentWithAnnotation<IToken>> {

    private static final long serialVersionUID = -4977131627284281408L;

    /**
     * POSTaggerFeatureExtractorFactory supplies either POSTagFeatureExtractor or
     * POSTagOnlyFeatureExtractor here, then places the result in a PrevTokens window.
     */
    private final IFeatureExtractor<POSToken> posTokenFeatureExtractor;

    public POSTokenFeatureExtractorFactory(IFeatureExtractor<POSToken> posTokenFeatureExtractor) {
        this.posTokenFeatureExtractor = posTokenFeatureExtractor;
    }

    @Override
    public IFeatureExtractor<NLPDocumentWithAnnotation<IToken>> create() {
        // A new wrapper chain is built per call, all sharing the one stored POSToken extractor.
        return new CoincidingAnnotationFeatureExtractor(
                POSToken.class,
                new DocumentWithAnnotationFeatureExtractor(
                        posTokenFeatureExtractor
                )
        );
    }
}
