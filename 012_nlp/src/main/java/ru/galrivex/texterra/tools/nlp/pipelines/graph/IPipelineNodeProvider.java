package ru.galrivex.texterra.tools.nlp.pipelines.graph;

import java.util.Set;

import ru.galrivex.texterra.core.nlp.annotators.IAnnotator;
import ru.galrivex.texterra.core.nlp.datamodel.IAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.IValuedAnnotation;
import ru.galrivex.texterra.tools.nlp.datamodel.NLPDocumentOptions;

/**
 * The interface for providing {@link PipelineNode} depending on specified 
 * {@link NLPDocumentOptions document options}.
 * 
 * @param <A> The type of annotation, which can be created by provided pipeline node
 * @param <T> The type of annotator that generated the annotation
 */
public interface IPipelineNodeProvider<A extends IAnnotation, 
                                                    T extends IAnnotator<A>> {
    
    /**
     * Creates {@link PipelineNode pipeline node} depending on specified 
     * {@link NLPDocumentOptions document options}.
     * @param options {@link NLPDocumentOptions document options}. 
     * @return {@link PipelineNode pipeline node}
     */
    PipelineNode<A, T> get(NLPDocumentOptions options);
    
    
    /**
     * Return {@link NLPDocumentOptions document options option} types,
     * which affect the maked pipeline node.
     * 
     * @return Set of types of {@link NLPDocumentOptions document options},
     * which affects the generated pipelines.
     * Returned set can't contains null-element
     */
    Set<Class<? extends IValuedAnnotation<?>>> getRequiredOptions();
}
