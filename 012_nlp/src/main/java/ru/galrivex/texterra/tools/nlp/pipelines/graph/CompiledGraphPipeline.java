/*
 * Flattens the dependency graph reachable from one target node into a map from each node to its
 * direct dependencies, and keeps that map together with the target. compile is the entry point: it
 * walks the graph depth-first through addDependencies, and the resulting object only exposes the
 * map and the target for evaluation elsewhere.
 */
package ru.galrivex.texterra.tools.nlp.pipelines.graph;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import ru.galrivex.texterra.core.nlp.annotators.IAnnotator;
import ru.galrivex.texterra.core.nlp.datamodel.IAnnotation;

/**
 * Class for processing compiled Graph-pipeline
 */
class CompiledGraphPipeline<A extends IAnnotation> {

  /**
   * Keys are every node reachable from the target, including the target itself. Values are the
   * nodes' own dependency sets, stored as returned by getDependencies rather than copied.
   */
  private final Map<GraphPipelineNode<?,?>, Set<GraphPipelineNode<?,?>>> dependencies;
  private final GraphPipelineNode<A, ? extends IAnnotator<A>> target;
  
  public CompiledGraphPipeline(Map<GraphPipelineNode<?,?>, Set<GraphPipelineNode<?,?>>> dependencies, 
      GraphPipelineNode<A, ? extends IAnnotator<A>> target) {
    this.dependencies = dependencies;
    this.target = target;
  }

  public Map<GraphPipelineNode<?,?>, Set<GraphPipelineNode<?,?>>> getDependencies() {
    return dependencies;
  }

  public GraphPipelineNode<A, ? extends IAnnotator<A>> getTarget() {
    return target;
  }
  
  public static <A extends IAnnotation> CompiledGraphPipeline<A> compile(GraphPipelineNode<A, ?> pipeline) {
      Map<GraphPipelineNode<?,?>, Set<GraphPipelineNode<?,?>>> dependencies = new HashMap<>();
      dependencies = addDependencies(dependencies, pipeline);
      return new CompiledGraphPipeline<>(dependencies, pipeline);
  }
  
  private static Map<GraphPipelineNode<?,?>, Set<GraphPipelineNode<?,?>>> addDependencies(
      Map<GraphPipelineNode<?,?>, Set<GraphPipelineNode<?,?>>> dependencies, 
      GraphPipelineNode<?,?> currentNode) {
    // A node already recorded is skipped. So when B and C both depend on D, D is entered and its
    // dependencies walked only once.
    if(dependencies.containsKey(currentNode)) {
      return dependencies;
    }
    dependencies.put(currentNode, currentNode.getDependencies());
    for(GraphPipelineNode<?,?> childNode : currentNode.getDependencies()) {
      dependencies = addDependencies(dependencies, childNode);
    }
    return dependencies;
  }
}
