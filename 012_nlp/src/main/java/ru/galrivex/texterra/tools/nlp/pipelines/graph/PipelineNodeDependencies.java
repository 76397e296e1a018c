/*
 * Immutable record of what a pipeline node needs before it runs, in three kinds: annotation types
 * resolved by type, providers resolved through the node cache, and ready PipelineNode values. Each
 * with method returns a new instance that extends one kind and shares the other two sets, so an
 * instance never changes after creation.
 */
package ru.galrivex.texterra.tools.nlp.pipelines.graph;

import com.google.common.collect.ImmutableSet;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collection;
import java.util.Set;

import ru.galrivex.texterra.core.nlp.datamodel.IAnnotation;

public final class PipelineNodeDependencies implements Serializable {
    private static final long serialVersionUID = -1479863731104707284L;
    
    /**
     * Types only: PipelineBuilder either stubs them as known or asks the registry for a provider.
     */
    private final Set<Class<? extends IAnnotation>> softImplicitDependencies;
    private final Set<IPipelineNodeProvider<?, ?>> softExplicitDependencies;
    /**
     * Nodes used as they are, without a registry lookup.
     */
    private final Set<PipelineNode<?, ?>> hardDependencies;

    private PipelineNodeDependencies(Set<Class<? extends IAnnotation>> softImplicitDependencies,
            Set<IPipelineNodeProvider<?, ?>> softExplicitDependencies,
            Set<PipelineNode<?, ?>> hardDependencies) {
        this.softImplicitDependencies = softImplicitDependencies;
        this.softExplicitDependencies = softExplicitDependencies;
        this.hardDependencies = hardDependencies;
    }

    public PipelineNodeDependencies() {
        // Starts with three empty sets, the base that the with methods build on.
        this(ImmutableSet.of(), ImmutableSet.of(), ImmutableSet.of());
    }

    public Set<Class<? extends IAnnotation>> getSoftImplicitDependencies() {
        return softImplicitDependencies;
    }
    
    /**
     * Example: current {X} plus [X, Y] gives {X, Y}; duplicates collapse, and the original
     * instance keeps {X}.
     */
    public PipelineNodeDependencies withSoftImplicitDependencies(Collection<Class<? extends IAnnotation>> deps) {
        return new PipelineNodeDependencies(plus(softImplicitDependencies, deps), softExplicitDependencies, hardDependencies);
    }
    
    @SafeVarargs
    public final PipelineNodeDependencies withSoftImplicitDependencies(Class<? extends IAnnotation> ... deps) {
        return withSoftImplicitDependencies(Arrays.asList(deps));
    }
    
    
    
    public Set<IPipelineNodeProvider<?, ?>> getSoftExplicitDependencies() {
        return softExplicitDependencies;
    }

    public PipelineNodeDependencies withSoftExplicitDependencies(Collection<? extends IPipelineNodeProvider<?, ?>> deps) {
        return new PipelineNodeDependencies(softImplicitDependencies, plus(softExplicitDependencies, deps), hardDependencies);
    }
    
    public PipelineNodeDependencies withSoftExplicitDependencies(IPipelineNodeProvider<?, ?> ... deps) {
        return withSoftExplicitDependencies(Arrays.asList(deps));
    }
    
    
    
    public Set<PipelineNode<?, ?>> getHardDependencies() {
        return hardDependencies;
    }

    public PipelineNodeDependencies withHardDependencies(Collection<PipelineNode<?, ?>> deps) {
        return new PipelineNodeDependencies(softImplicitDependencies, softExplicitDependencies, plus(hardDependencies, deps));
    }
    
    public PipelineNodeDependencies withHardDependencies(PipelineNode<?, ?> ... deps) {
        return withHardDependencies(Arrays.asList(deps));
    }


    
    @SuppressWarnings("unchecked")
    private <T> Set<T> plus(Set<T> first, Collection<? extends T> second) {
        // Guava ImmutableSet keeps first-insertion order, drops duplicates and rejects null
        // elements with NullPointerException, so a null in any deps argument fails here.
        return new ImmutableSet.Builder<T>().addAll(first).addAll(second).build();
    }
}
