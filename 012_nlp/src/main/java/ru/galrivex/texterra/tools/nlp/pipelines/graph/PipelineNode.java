/*
 * Immutable description of one pipeline step before graph building: its document factory, declared
 * dependencies and annotator. PipelineBuilder turns it into a GraphPipelineNode by resolving the
 * dependencies into nodes.
 */
package ru.galrivex.texterra.tools.nlp.pipelines.graph;

import java.io.Serializable;

import ru.galrivex.texterra.core.nlp.annotators.IAnnotator;
import ru.galrivex.texterra.core.nlp.datamodel.IAnnotation;
import ru.galrivex.texterra.core.nlp.factories.DefaultDocumentFactory;
import ru.galrivex.texterra.core.nlp.factories.IDocumentFactory;

public final class PipelineNode<A extends IAnnotation, T extends IAnnotator<A>> implements Serializable {
    private static final long serialVersionUID = -7457149696631985540L;
    
    private final IDocumentFactory documentFactory;
    private final PipelineNodeDependencies dependencies;
    private final T annotator;

    /**
     * Defaults to no dependencies and, through the next constructor, to a DefaultDocumentFactory.
     */
    public PipelineNode(T annotator) {
        this(new PipelineNodeDependencies(), annotator);
    }

    public PipelineNode(PipelineNodeDependencies dependencies,
            T annotator) {
        this(new DefaultDocumentFactory(), dependencies, annotator);
    }

    /**
     * Values are stored as given, with no null check.
     */
    public PipelineNode(IDocumentFactory documentFactory,
            PipelineNodeDependencies dependencies,
            T annotator) {
        this.documentFactory = documentFactory;
        this.dependencies = dependencies;
        this.annotator = annotator;
    }

    public IDocumentFactory getDocumentFactory() {
        return documentFactory;
    }

    public PipelineNodeDependencies getDependencies() {
        return dependencies;
    }

    public T getAnnotator() {
        return annotator;
    }

}
