/*
 * Describes one step of a graph pipeline: an annotator, the nodes it depends on, and a pipeline
 * that prepares the document before the annotator runs. Nodes compare by annotator and dependency
 * set, so structurally equal nodes collapse into one key when CompiledGraphPipeline collects the
 * graph.
 */
package ru.galrivex.texterra.tools.nlp.pipelines.graph;

import java.util.Set;

import ru.galrivex.texterra.core.nlp.annotators.IAnnotator;
import ru.galrivex.texterra.core.nlp.datamodel.IAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.factories.IDocumentFactory;
import ru.galrivex.texterra.core.nlp.pipelines.IPipeline;

/**
 * Class for storing information about Graph-pipeline node.
 */
class GraphPipelineNode<A extends IAnnotation, T extends IAnnotator<A>> {

  private final IPipeline pretreatmentPipeline;
  private final Set<GraphPipelineNode<?,?>> dependencies;
  private final T annotator;
  
  public GraphPipelineNode(final IDocumentFactory documentFactory, 
      Set<GraphPipelineNode<?,?>> dependencies, T annotator) {
    // The public constructor turns a document factory into a pretreatment step that rebuilds the
    // document from its text alone. Annotations on the incoming document are therefore not passed
    // on by that step.
    this(new IPipeline() {
      
      @Override
      public INLPDocument traverse(INLPDocument doc) {
        return documentFactory.create(doc.getText());
      }
    }, dependencies, annotator);
  }
  
  protected GraphPipelineNode(IPipeline pretreatmentPipeline, Set<GraphPipelineNode<?,?>> dependencies, 
      T annotator) {
    this.pretreatmentPipeline = pretreatmentPipeline;
    this.dependencies = dependencies;
    this.annotator = annotator;
  }

  public IPipeline getDocumentPretreatmentPipeline() {
    return pretreatmentPipeline;
  }

  public Set<GraphPipelineNode<?,?>> getDependencies() {
    return dependencies;
  }

  public T getAnnotator() {
    return annotator;
  }

  /**
   * The pretreatment pipeline is left out of hashCode and equals. Two nodes with the same
   * annotator and equal dependencies are equal even if they prepare the document differently.
   * Hashing the dependency set hashes each dependency in turn, so the cost grows with the graph
   * below the node.
   */
  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((annotator == null) ? 0 : annotator.hashCode());
    result = prime * result + ((dependencies == null) ? 0 : dependencies.hashCode());
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (!(obj instanceof GraphPipelineNode))
      return false;
    GraphPipelineNode<?,?> other = (GraphPipelineNode<?,?>) obj;
    if (annotator == null) {
      if (other.annotator != null)
        return false;
    } else if (!annotator.equals(other.annotator))
      return false;
    if (dependencies == null) {
      if (other.dependencies != null)
        return false;
    } else if (!dependencies.equals(other.dependencies))
      return false;
    return true;
  }
}
