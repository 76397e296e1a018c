/*
 * Runs a pipeline described by a PipelineSpecification against a document, resolving nodes through
 * a GraphPipelineRegistry. traverse first normalizes the input so that each known option is
 * present as a whole-document annotation. It then asks a PipelineBuilder for the target nodes,
 * compiles each one, and merges the annotations computed for it into a result document started
 * from the input's text.
 */
package ru.galrivex.texterra.tools.nlp.pipelines.graph;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import ru.galrivex.texterra.core.exceptions.TexterraSystemException;
import ru.galrivex.texterra.core.nlp.datamodel.IAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.IValuedAnnotation;
import ru.galrivex.texterra.core.nlp.pipelines.IPipeline;
import ru.galrivex.texterra.tools.nlp.datamodel.NLPDocumentOptions;

public final class GraphPipeline implements IPipeline, Serializable {

  /**
   * Default serial version UID.
   */
  private static final long serialVersionUID = -3643421264703536652L;

  private final GraphPipelineRegistry registry;
  private final GraphPipelineRegistry.PipelineSpecification specification;

  public GraphPipeline(GraphPipelineRegistry registry, GraphPipelineRegistry.PipelineSpecification specification) {
    this.registry = registry;
    this.specification = specification;
  }

  @Override
  public INLPDocument traverse(INLPDocument doc) {
    doc = normalizeDocument(doc);
    // The computer is built on the normalized document, so it receives the option annotations
    // added by normalizeDocument rather than the raw input.
    PipelineComputer pipelineComputer = new PipelineComputer(doc);
    PipelineBuilder builder = new PipelineBuilder(registry, pipelineComputer,
        specification.getKnownOptions(), specification.getInputs());
    // The result document is created only after the computer has captured the normalized one.
    // Annotations computed for each target node are then added to it one batch at a time.
    doc = createResultDoc(doc);
    for (GraphPipelineNode<?, ?> pipelineNode : builder.buildDependencies(specification.getTargets())) {
      CompiledGraphPipeline<?> compiledPipeline = builder.buildPipeline(pipelineNode);
      Collection<? extends IAnnotation> annotations = pipelineComputer.compute(compiledPipeline);
      doc = doc.withAnnotations(annotations);
    }
    return doc;
  }

  /**
   * For each known option there are two cases. If its type is declared an input, the document must
   * already hold exactly one annotation of that type, with a value equal to the known value and
   * spanning the whole text, or processing fails. Otherwise an annotation carrying the known value
   * is created reflectively and added.
   */
  private INLPDocument normalizeDocument(INLPDocument doc) {
    NLPDocumentOptions options = specification.getKnownOptions();
    for (Class<? extends IValuedAnnotation<?>> knownOptionType : options.getSpecifiedOptionTypes()) {
      Object knownOptionValue = options.getOption(knownOptionType);
      if (specification.getInputs().contains(knownOptionType)) {
        @SuppressWarnings("rawtypes")
        List<? extends IValuedAnnotation<?>> storedAnnotations = doc.getAnnotations(knownOptionType);
        if (storedAnnotations.size() != 1) {
          throw new TexterraSystemException("Document should contains the only options annotation "
              + knownOptionType);
        }
        IValuedAnnotation<?> optionAnnotation = storedAnnotations.get(0);
        Object optionAnnotationValue = optionAnnotation.getValue();
        if (!knownOptionValue.equals(optionAnnotationValue)
            || !isCoverWholeDocument(doc, optionAnnotation)) {
          throw new TexterraSystemException("Can't process document with " + optionAnnotation
              + " with " + specification + " pipeline");
        }
      } else {
        IValuedAnnotation<?> optionAnnotation = createAnnotation(knownOptionType, knownOptionValue,
            doc);
        doc = doc.withAnnotations(Arrays.asList(optionAnnotation));
      }
    }
    return doc;
  }

  private boolean isCoverWholeDocument(INLPDocument doc, IAnnotation annotation) {
    // For text "abc" the annotation must start at 0 and end at 3.
    return annotation.getStart() == 0 && annotation.getEnd() == doc.getText().length();
  }

  private <T extends IValuedAnnotation<?>> T createAnnotation(Class<T> type, Object value,
      INLPDocument doc) {
    try {
      // Any reflection failure, including an exception thrown inside the constructor itself, is
      // rethrown as TexterraSystemException naming the annotation type.
      Constructor<T> constructor = getConstructor(type, value.getClass());
      return constructor.newInstance(doc, value);
    } catch (NoSuchMethodException | SecurityException | InstantiationException
        | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
      throw new TexterraSystemException("Can't instantiate " + type + " annotation", e);
    }
  }

  private <T extends IValuedAnnotation<?>> Constructor<T> getConstructor(Class<T> annotationType,
      Class<?> valueType) throws NoSuchMethodException {
    for(@SuppressWarnings("unchecked") Constructor<T> constructor : 
      (Constructor<T>[]) annotationType.getConstructors()) {
      Class<?>[] parameters = constructor.getParameterTypes();
      // The first public constructor taking an INLPDocument and a supertype of the value's class
      // is returned. An Object parameter accepts an Integer value, but a primitive int parameter
      // does not, because int.class is not assignable from Integer. If several constructors fit,
      // the winner follows getConstructors order, which Java leaves unspecified.
      if(parameters.length == 2
          && parameters[0].equals(INLPDocument.class)
          && parameters[1].isAssignableFrom(valueType)) {
        return constructor;
      }
    }
    throw new NoSuchMethodException("Can't find appropriate constructor for " + annotationType + " annotation type with "
      + valueType + " value type.");
  }

  private INLPDocument createResultDoc(INLPDocument doc) {
    // With no document factory, the input's own document is kept with its annotations stripped.
    // Otherwise a fresh document is created from the text, so getDocumentFactory is only called
    // when a factory exists.
    if (specification.shouldPreserveInputDocumentFactory()) {
      return doc.withoutAnnotations();
    }
    return specification.getDocumentFactory().create(doc.getText());
  }
}
