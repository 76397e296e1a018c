/*
 * Runs a document through a pipeline before extracting features, so the wrapped extractor can
 * depend on annotations the pipeline adds rather than only those already on the input.
 */
package ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.documents;

import java.util.Map;

import ru.galrivex.ml.datamodel.Feature;
import ru.galrivex.ml.datamodel.value.IValue;
import ru.galrivex.ml.featureextractors.IFeatureExtractor;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.pipelines.IPipeline;

public class PreAnnotatingDocumentFeatureExtractor implements IFeatureExtractor<INLPDocument> {

    private static final long serialVersionUID = -3371026878487190697L;

    private final IPipeline pipeline;
    private final IFeatureExtractor<INLPDocument> featureExtractor;

    public PreAnnotatingDocumentFeatureExtractor(final IPipeline pipeline,
                                                 final IFeatureExtractor<INLPDocument> featureExtractor) {
        this.pipeline = pipeline;
        this.featureExtractor = featureExtractor;
    }

    @Override
    public Map<Feature, IValue> extract(INLPDocument sample) {
        // Features come from the document returned by traverse, not from the sample passed in.
        final INLPDocument doc = pipeline.traverse(sample);
        return featureExtractor.extract(doc);
    }

}
