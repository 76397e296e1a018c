/*
 * Wraps a whole pipeline as one annotator: annotate runs the pipeline over the document and
 * returns only the annotations of the configured type from the result, so annotations of other
 * types that the pipeline added along the way are not returned.
 */
package ru.galrivex.texterra.tools.nlp.pipelines.graph;

import java.util.Collection;

import ru.galrivex.texterra.core.nlp.annotators.ISerializableAnnotator;
import ru.galrivex.texterra.core.nlp.datamodel.IAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.pipelines.IPipeline;

public final class PipelineAnnotator<A extends IAnnotation> implements ISerializableAnnotator<A> {
    private static final long serialVersionUID = 3380490250490017592L;
    
    private final Class<A> type;
    private final IPipeline pipeline;
    
    public PipelineAnnotator(Class<A> type,
            IPipeline pipeline) {
        this.type = type;
        this.pipeline = pipeline;
    }

    @Override
    public Collection<A> annotate(INLPDocument doc) {
        return pipeline.traverse(doc).getAnnotations(type);
    }

}
