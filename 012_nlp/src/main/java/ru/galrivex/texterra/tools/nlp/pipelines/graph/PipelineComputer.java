/*
 * Evaluates compiled pipelines over one document, running each node only after the nodes it waits
 * on and storing every node's annotations in computationalCache. The cache lives as long as the
 * computer and is shared by all compute calls, so nodes that were already computed, for example
 * while PipelineBuilder computed option values, are skipped later. compute repeats rounds of
 * getUnblockedNodes, computeNode and resolve until the target can run.
 */
package ru.galrivex.texterra.tools.nlp.pipelines.graph;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.Validate;

import ru.galrivex.texterra.core.nlp.annotators.IAnnotator;
import ru.galrivex.texterra.core.nlp.datamodel.IAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;

class PipelineComputer {
    
    private final INLPDocument doc;
    /**
     * Keyed by node; an entry means that node's result is final and can be fed to the nodes that
     * depend on it.
     */
    private final Map<GraphPipelineNode<?, ?>, Collection<? extends IAnnotation>> computationalCache;

    public PipelineComputer(INLPDocument doc) {
        this.doc = doc;
        this.computationalCache = new HashMap<>();
    }

    public <A extends IAnnotation> Collection<A> compute(CompiledGraphPipeline<A> compiledPipeline) {
        Map<GraphPipelineNode<?, ?>, Set<GraphPipelineNode<?, ?>>> unresolvedDependencies = removeCached(compiledPipeline.getDependencies());
        // If the target has no entry here, its result is served straight from the cache.
        Set<GraphPipelineNode<?, ?>> targetNodeBlockers = unresolvedDependencies.get(compiledPipeline.getTarget());
        if (targetNodeBlockers == null) {
            return (Collection<A>) computationalCache.get(compiledPipeline.getTarget());
        }
        // Each round runs every node whose blockers are all computed. Example: target A waits on B
        // and B on C; round one computes C, round two computes B, then A's set is empty and A runs
        // below.
        while (!targetNodeBlockers.isEmpty()) {
            Collection<GraphPipelineNode<?, ?>> unblockedNodes = getUnblockedNodes(unresolvedDependencies);
            for (GraphPipelineNode<?, ?> pipelineNode : unblockedNodes) {
                computeNode(pipelineNode);
                resolve(unresolvedDependencies, pipelineNode);
            }
        }
        return computeNode(compiledPipeline.getTarget());
    }

    private Collection<GraphPipelineNode<?, ?>> getUnblockedNodes(Map<GraphPipelineNode<?, ?>, Set<GraphPipelineNode<?, ?>>> compiledPipeline) {
        Collection<GraphPipelineNode<?, ?>> result = new HashSet<>();
        for (Map.Entry<GraphPipelineNode<?, ?>, Set<GraphPipelineNode<?, ?>>> entry : compiledPipeline.entrySet()) {
            if (entry.getValue().isEmpty()) {
                result.add(entry.getKey());
            }
        }
        return result;
    }
    
    private <A extends IAnnotation> Collection<A> computeNode(GraphPipelineNode<A, ? extends IAnnotator<A>> pipelineNode) {
        // Every node starts from the original document, not from other nodes' output; only the
        // cached annotations of its direct dependencies are added.
        INLPDocument doc = pipelineNode.getDocumentPretreatmentPipeline().traverse(this.doc);
        for (GraphPipelineNode<?, ?> childNode : pipelineNode.getDependencies()) {
            Collection<? extends IAnnotation> cached = computationalCache.get(childNode);
            // Validate.notNull throws if a dependency has no cached result, which the round order
            // prevents.
            Validate.notNull(cached);
            doc = doc.withAnnotations(cached);
        }
        Collection<A> nodeResult = pipelineNode.getAnnotator().annotate(doc);
        computationalCache.put(pipelineNode, nodeResult);
        return nodeResult;
    }
    
    private void resolve(Map<GraphPipelineNode<?, ?>, Set<GraphPipelineNode<?, ?>>> compiledPipeline, GraphPipelineNode<?, ?> justComputed) {
        // Drops the finished node and removes it from every remaining blocker set, which is what
        // lets later rounds and the while loop advance.
        compiledPipeline.remove(justComputed);
        for (Map.Entry<GraphPipelineNode<?, ?>, Set<GraphPipelineNode<?, ?>>> entry : compiledPipeline.entrySet()) {
            entry.getValue().remove(justComputed);
        }
    }
    
    private Map<GraphPipelineNode<?, ?>, Set<GraphPipelineNode<?, ?>>> removeCached(Map<GraphPipelineNode<?, ?>, Set<GraphPipelineNode<?, ?>>> compiledPipeline) {
        Map<GraphPipelineNode<?, ?>, Set<GraphPipelineNode<?, ?>>> result = new HashMap<>(compiledPipeline.size());
        Set<GraphPipelineNode<?, ?>> cached = computationalCache.keySet();
        for (Map.Entry<GraphPipelineNode<?, ?>, Set<GraphPipelineNode<?, ?>>> entry : compiledPipeline.entrySet()) {
            GraphPipelineNode<?, ?> key = entry.getKey();
            if (cached.contains(key)) {
                continue;
            }
            // Copied so that resolve can shrink these sets without altering the sets held by the
            // compiled pipeline.
            Set<GraphPipelineNode<?, ?>> dependencies = new HashSet<>(entry.getValue());
            dependencies.removeAll(cached);
            result.put(entry.getKey(), dependencies);
        }
        return result;
    }
}
