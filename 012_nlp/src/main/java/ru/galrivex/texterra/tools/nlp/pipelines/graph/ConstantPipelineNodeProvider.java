package ru.galrivex.texterra.tools.nlp.pipelines.graph;

import java.io.Serializable;
import java.util.Collections;
import java.util.Set;

import org.apache.commons.lang3.Validate;

import ru.galrivex.texterra.core.nlp.annotators.IAnnotator;
import ru.galrivex.texterra.core.nlp.datamodel.IAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.IValuedAnnotation;
import ru.galrivex.texterra.tools.nlp.datamodel.NLPDocumentOptions;

/**
 * Implementation of {@link IPipelineNodeProvider}, which provide the only specified 
 * {@link PipelineNode} for any {@link NLPDocumentOptions document options}. 
 * 
 * @param <A> The type of annotation, which can be created by provided pipeline node
 * @param <T> The type of annotator that generated the annotation
 */
public final class ConstantPipelineNodeProvider<A extends IAnnotation, 
  T extends IAnnotator<A>> implements IPipelineNodeProvider<A, T>, Serializable {

  /**
   * Default serial version UID.
   */
  private static final long serialVersionUID = -2172073387041913816L;
  private final PipelineNode<A, T> node;

  /**
   * 
   * @param node Constant pipeline node
   */
  public ConstantPipelineNodeProvider(PipelineNode<A, T> node) {
    // A null node is rejected here, so get never returns null and hashCode never has to check for
    // it.
    this.node = Validate.notNull(node);
  }

  /**
   * Returns constant {@link PipelineNode}. Doesn't depend on actual {@code options}. 
   */
  @Override
  public PipelineNode<A, T> get(NLPDocumentOptions options) {
    return node;
  }

  /**
   * Always returns empty set
   */
  @Override
  public Set<Class<? extends IValuedAnnotation<?>>> getRequiredOptions() {
    return Collections.emptySet();
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    // Hash and equality depend only on the wrapped node, so two providers wrapping equal nodes are
    // interchangeable as map or cache keys.
    result = prime * result + node.hashCode();
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    // The instanceof check already fails on null; the raw cast below ignores the type parameters,
    // so providers with different generic types but equal nodes are equal.
    if (obj == null || !(obj instanceof ConstantPipelineNodeProvider))
      return false;
    ConstantPipelineNodeProvider other = 
        (ConstantPipelineNodeProvider) obj;
    return node.equals(other.node);
  }
}
