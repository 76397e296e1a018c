/*
 * Turns a requested annotation type into a tree of GraphPipelineNode objects and compiles it.
 * Resolution recurses through each node's dependencies: known types become stub nodes, and the
 * others get a provider from the registry, whose node comes from the registry's cache for the
 * options it needs. Option values missing from the document options are computed on the spot by
 * building and running a sub-pipeline through PipelineComputer. The two blocked sets hold the
 * providers and option types on the current recursion path and turn a cycle into an exception.
 */
package ru.galrivex.texterra.tools.nlp.pipelines.graph;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import ru.galrivex.texterra.core.exceptions.TexterraSystemException;
import ru.galrivex.texterra.core.nlp.annotators.IAnnotator;
import ru.galrivex.texterra.core.nlp.datamodel.IAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.IValuedAnnotation;
import ru.galrivex.texterra.tools.nlp.datamodel.NLPDocumentOptions;

class PipelineBuilder {

    private final PipelineComputer pipelineComputer;
    private final GraphPipelineRegistry registry;
    /**
     * Types treated as already present: they resolve to stub nodes without consulting the
     * registry.
     */
    private final Set<Class<? extends IAnnotation>> knownAnnotationTypes;
    private final Set<Class<? extends IValuedAnnotation<?>>> blockedOptions;
    private final Set<IPipelineNodeProvider<?, ?>> blockedProviders;
    private NLPDocumentOptions knownDocumentOptions;
    
    public PipelineBuilder(
            GraphPipelineRegistry registry, 
            PipelineComputer pipelineComputer,
            NLPDocumentOptions options,
            Set<Class<? extends IAnnotation>> knownAnnotationTypes) {
        this.registry = registry;
        this.pipelineComputer = pipelineComputer;
        this.knownAnnotationTypes = new HashSet<>(knownAnnotationTypes);
        // Option types given in the options count as known annotation types too, so requesting one
        // yields a stub node rather than a registry lookup.
        this.knownAnnotationTypes.addAll(options.getSpecifiedOptionTypes());
        this.knownDocumentOptions = options;
        this.blockedOptions = new HashSet<>();
        this.blockedProviders = new HashSet<>();
    }

    public <A extends IAnnotation> CompiledGraphPipeline<A> buildPipeline(Class<A> annotationType) {
        return buildPipeline(buildPipelineNode(annotationType));
    }

    public <A extends IAnnotation> CompiledGraphPipeline<A> buildPipeline(GraphPipelineNode<A, ? extends IAnnotator<A>> pipelineNode) {
        return CompiledGraphPipeline.compile(pipelineNode);
    }

    private <A extends IAnnotation> GraphPipelineNode<A, ? extends IAnnotator<A>> buildPipelineNode(Class<A> annotationType) {
        if (knownAnnotationTypes.contains(annotationType)) {
            return new KnownAnnotationsGraphPipelineNode<>(annotationType);
        }
        IPipelineNodeProvider<A, ? extends IAnnotator<A>> pipelineNodeProvider = getPipelineNodeProvider(annotationType);
        return buildPipelineNode(pipelineNodeProvider);
    }

    /**
     * Marks the provider as in progress while its dependencies are resolved. Meeting it again on
     * the same path means a cycle, for example provider P depending on type X whose provider is P.
     */
    private <A extends IAnnotation, T extends IAnnotator<A>> GraphPipelineNode<A, T> buildPipelineNode(IPipelineNodeProvider<A, T> pipelineNodeProvider) {
        if (blockedProviders.contains(pipelineNodeProvider)) {
            throw new TexterraSystemException(String.format("Circular reference in registry: %s", pipelineNodeProvider));
        }
        blockedProviders.add(pipelineNodeProvider);
        NLPDocumentOptions options = getOptions(pipelineNodeProvider.getRequiredOptions());
        PipelineNode<A, T> pipelineNode = registry.getCachedPipelineNode(pipelineNodeProvider, options);
        GraphPipelineNode<A, T> result = buildPipelineNode(pipelineNode);
        // Removed once this branch is done, so a sibling branch can reuse the same provider
        // without a false cycle report.
        blockedProviders.remove(pipelineNodeProvider);
        return result;
    }
    
    private <A extends IAnnotation, T extends IAnnotator<A>> GraphPipelineNode<A, T> buildPipelineNode(PipelineNode<A, T> pipelineNode) {
        return new GraphPipelineNode<>(pipelineNode.getDocumentFactory(), buildDependencies(pipelineNode.getDependencies()), pipelineNode.getAnnotator());
    }
    
    
    @SuppressWarnings({"rawtypes","unchecked"})
    public Set<GraphPipelineNode<?, ?>> buildDependencies(PipelineNodeDependencies dependencies) {
        Set<GraphPipelineNode<?, ?>> result = new HashSet<GraphPipelineNode<?, ?>>();
        for (PipelineNode<?, ?> hardDependency : dependencies.getHardDependencies()) {
            result.add(buildPipelineNode(hardDependency));
        }
        for (IPipelineNodeProvider<?, ?> softExplicitDependency : dependencies.getSoftExplicitDependencies()) {
            result.add((GraphPipelineNode)buildPipelineNode(softExplicitDependency));
        }
        for (Class<? extends IAnnotation> softImplicitDependency : dependencies.getSoftImplicitDependencies()) {
            result.add((GraphPipelineNode)buildPipelineNode(softImplicitDependency));
        }
        return result;
    }
    
    private <A extends IAnnotation> IPipelineNodeProvider<A, ? extends IAnnotator<A>> getPipelineNodeProvider(Class<A> annotationType) {
        Set<Class<? extends IValuedAnnotation<?>>> requiredOptionTypes = registry.getRequiredOptionTypes(annotationType);
        NLPDocumentOptions requiredOptions = getOptions(requiredOptionTypes);
        
        return registry.getPipelineNodeProvider(annotationType, requiredOptions);
    }
    
    /**
     * Example: optionTypes {X, Y} with only X known gives a filter result of {X} and notPresented
     * {Y}; Y is built as its own pipeline and computed, and its first value is added, giving
     * options {X, Y}.
     */
    private NLPDocumentOptions getOptions(Set<Class<? extends IValuedAnnotation<?>>> optionTypes) {
        NLPDocumentOptions result = knownDocumentOptions.filter(optionTypes);
        Set<Class<? extends IValuedAnnotation<?>>> notPresented = new HashSet<>(optionTypes);
        notPresented.removeAll(result.getSpecifiedOptionTypes());
        for (Class<? extends IValuedAnnotation<?>> optionType : notPresented) {
            if (blockedOptions.contains(optionType)) {
                throw new TexterraSystemException(String.format("Circular reference in registry: %s.", optionType));
            }
            blockedOptions.add(optionType);
            CompiledGraphPipeline<? extends IValuedAnnotation<?>> compiledPipeline = buildPipeline(optionType);
            blockedOptions.remove(optionType);
            
            Collection<? extends IValuedAnnotation<?>> computedOptions = pipelineComputer.compute(compiledPipeline);
            // Only the first computed value is used; an empty collection makes next() throw
            // NoSuchElementException.
            IValuedAnnotation<?> computedOption = computedOptions.iterator().next();
            result = result.withOption(computedOption);
        }
        // Merging back lets later filter calls see the computed values instead of building their
        // pipelines again.
        knownDocumentOptions = knownDocumentOptions.withOptions(result);
        return result;
    }
}
