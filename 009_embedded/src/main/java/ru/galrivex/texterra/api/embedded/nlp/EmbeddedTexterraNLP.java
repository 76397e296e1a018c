/*
 * Runs NLP pipelines in this JVM by sending each requested annotation type to a graph pipeline
 * registry: its override registry if one is mapped, otherwise the default one. For each request,
 * getPipeline groups the targets by registry and returns a pipeline that builds one sub-pipeline
 * per registry. Each sub-pipeline gets that registry's targets plus the request's known options
 * and inputs. The sub-pipelines run in parallel, and their annotations are merged into a copy of
 * the document with its annotations removed.
 */
package ru.galrivex.texterra.api.embedded.nlp;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import ru.galrivex.texterra.core.nlp.datamodel.IAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.pipelines.IPipeline;
import ru.galrivex.texterra.tools.nlp.ITexterraNLP;
import ru.galrivex.texterra.tools.nlp.pipelines.graph.GraphPipeline;
import ru.galrivex.texterra.tools.nlp.pipelines.graph.GraphPipelineRegistry;

/**
 * The implementation of {@link ITexterraNLP} interface
 * that traverses {@link GraphPipeline}s in the current
 * JVM instance.
 *
 */
final class EmbeddedTexterraNLP implements ITexterraNLP {

    private final GraphPipelineRegistry registry;
    /**
     * Keyed by exact annotation class; types without an entry fall back to the default registry.
     */
    private final Map<Class<? extends IAnnotation>, GraphPipelineRegistry> overrideRegistries;

    /**
     * Creates an instance of this class that uses specified {@link GraphPipelineRegistry}
     * s to construct {@link GraphPipeline}s.
     * @param registry The registry to use to create {@link GraphPipeline}s.
     * @param overrideRegistries The registry to use to obtain {@link GraphPipeline}s
     * for specific annotation types that are different from the default registry.
     */
    public EmbeddedTexterraNLP(
            GraphPipelineRegistry registry,
            Map<Class<? extends IAnnotation>, GraphPipelineRegistry> overrideRegistries) {
        this.registry = registry;
        // Copied, so later changes to the caller's map do not change which registry serves a type.
        this.overrideRegistries = ImmutableMap.copyOf(overrideRegistries);
    }

    /*
     * (non-Javadoc)
     * @see ru.galrivex.texterra.tools.nlp.ITexterraNLP#traverse
     */
    @Override
    public INLPDocument traverse(INLPDocument doc, PipelineSpecification spec) {
        return getPipeline(spec).traverse(doc);
    }

    @Override
    public List<? extends INLPDocument> traverse(List<? extends INLPDocument> docs, PipelineSpecification spec) {
        // Uses the same per-registry split as the single-document overload.
        return getPipeline(spec).traverse(docs);
    }

    private IPipeline getPipeline(PipelineSpecification spec) {
        // Grouped once per call, then reused for every document the returned pipeline processes.
        Map<GraphPipelineRegistry, Set<Class<? extends IAnnotation>>> registryToTargets = getRegistryToTargets(spec.getTargets());
        // Sub-pipelines are built inside the lambda, so each document gets fresh ones. With no
        // targets the map is empty and the result is the document stripped of annotations.
        return doc -> registryToTargets.entrySet().parallelStream()
                .map(registryAndTargets -> registryAndTargets.getKey()
                                                             .getPipeline(new GraphPipelineRegistry.PipelineSpecification()
                                                             .withTargets(registryAndTargets.getValue())
                                                             .withKnownOptions(spec.getKnownOptions())
                                                             .withInputs(spec.getInputs())))
                .map(subPipeline -> subPipeline.traverse(doc))
                .reduce(doc.withoutAnnotations(),
                        (res, elem) -> res.withAnnotations(elem.getAnnotations(IAnnotation.class)));
    }

    private Map<GraphPipelineRegistry, Set<Class<? extends IAnnotation>>> getRegistryToTargets(
            Set<Class<? extends IAnnotation>> targets) {
        // Targets that share a registry are merged into one set. For example, A and B with no
        // override and C overridden by R give {default: {A, B}, R: {C}}.
        return targets.stream().collect(
                Collectors.toMap(this::getRegistryForTarget,
                        ImmutableSet::of,
                        (targets1, targets2) -> ImmutableSet.<Class<? extends IAnnotation>>builder()
                        .addAll(targets1).addAll(targets2).build()));
    }

    private GraphPipelineRegistry getRegistryForTarget(Class<? extends IAnnotation> target) {
        return overrideRegistries.getOrDefault(target, registry);
    }
}
