/*
 * Lifts NumberFeatureExtractor, which reads a single IToken, to the document-with-token-annotation
 * type that the tagger's union expects, by wrapping it in DocumentWithAnnotationFeatureExtractor.
 */
package ru.galrivex.texterra.core.nlp.annotators.pos.hierarchical.featureextractors;

import ru.galrivex.ml.featureextractors.IFeatureExtractor;
import ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.IFeatureExtractorFactory;
import ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.documents.DocumentWithAnnotationFeatureExtractor;
import ru.galrivex.texterra.core.nlp.datamodel.IToken;
import ru.galrivex.texterra.core.nlp.datamodel.NLPDocumentWithAnnotation;

public class NumberFeatureExtractorFactory implements IFeatureExtractorFactory<NLPDocumentWithAnnotation<IToken>> {

    private static final long serialVersionUID = 8336135649672952748L;

    @Override
    public IFeatureExtractor<NLPDocumentWithAnnotation<IToken>> create() {
        // Each call returns a new wrapper around a new NumberFeatureExtractor.
        return new DocumentWithAnnotationFeatureExtractor(new NumberFeatureExtractor());
    }
}
