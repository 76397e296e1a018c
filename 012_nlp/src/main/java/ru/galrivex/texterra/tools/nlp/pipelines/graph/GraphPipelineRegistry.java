/*
 * Holds the rules that map each annotation type and set of document options to an
 * IPipelineNodeProvider, and hands out GraphPipeline instances bound to itself. Rules are gathered
 * in a mutable Configuration, directly or through IConfigurationModule callbacks, and copied into
 * the registry at construction. A PipelineSpecification says what to produce, from which inputs
 * and with which options; it is built by chaining with-methods that each return a new
 * specification. During traversal, package-level lookups choose the most specific provider for the
 * options at hand, report which option types an annotation type depends on, and reuse pipeline
 * nodes through a cache that is recreated after deserialization.
 */
package ru.galrivex.texterra.tools.nlp.pipelines.graph;

import com.google.common.collect.ImmutableSet;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.apache.log4j.Logger;

import ru.galrivex.texterra.core.exceptions.TexterraSystemException;
import ru.galrivex.texterra.core.nlp.annotators.IAnnotator;
import ru.galrivex.texterra.core.nlp.datamodel.IAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.IValuedAnnotation;
import ru.galrivex.texterra.core.nlp.factories.IDocumentFactory;
import ru.galrivex.texterra.tools.nlp.datamodel.NLPDocumentOptions;

public final class GraphPipelineRegistry implements Serializable {

  /**
   * Default serial version UID.
   */
  private static final long serialVersionUID = 4352452831967867958L;
  
  /**
   * Logger for {@link GraphPipelineRegistry} class.
   */
  private static final Logger logger = Logger.getLogger(GraphPipelineRegistry.class);

  /**
   * Strategies for creating Graph pipelines for different annotations depending on specified options
   */
  private final Map<Class<? extends IAnnotation>, Map<NLPDocumentOptions, IPipelineNodeProvider<?, ?>>> registry;
  
  /**
   * Memo of computeRequiredOptionTypes per annotation type. It is filled lazily by
   * getRequiredOptionTypes and never cleared.
   */
  private final ConcurrentMap<Class<? extends IAnnotation>, Set<Class<? extends IValuedAnnotation<?>>>> requiredOptionsCache;
  /**
   * Transient, so it is not serialized. readObject creates an empty one, meaning a deserialized
   * registry starts with no cached nodes.
   */
  private transient PipelineNodeCache pipelineNodeCache;

  /**
   * Mutable collector of rules. Its map is read by copyRegistry when a GraphPipelineRegistry is
   * constructed, so registrations made afterwards do not reach that registry.
   */
  public static final class Configuration {
    private final Map<Class<? extends IAnnotation>, Map<NLPDocumentOptions, IPipelineNodeProvider<?, ?>>> registry = 
        new HashMap<>();

    public <A extends IAnnotation> Configuration register(Class<A> annotationType,
        NLPDocumentOptions options, IPipelineNodeProvider<A, ?> provider) {
      Map<NLPDocumentOptions, IPipelineNodeProvider<?, ?>> annotationTypeRegistry = registry
          .get(annotationType);
      if (annotationTypeRegistry == null) {
        annotationTypeRegistry = new HashMap<>();
        registry.put(annotationType, annotationTypeRegistry);
      }
      // Registering the same annotation type with equal options replaces the earlier provider. The
      // replacement is logged at info level rather than rejected, so the last registration wins.
      IPipelineNodeProvider<?, ?> oldProvider = annotationTypeRegistry.put(options, provider);
      if (oldProvider != null) {
        logger.info(String.format("Overriden %s by %s for [%s,%s].", oldProvider, provider,
            annotationType, options));
      }
      return this;
    }
    
    public Configuration register(IConfigurationModule... modules) {
      // Modules run in argument order, so a later module can override a rule that an earlier one
      // set for the same type and options.
      for(IConfigurationModule module : modules) {
        module.configure(this);
      }
      return this;
    }
  }

  /**
   * Each with-method returns a new specification and leaves this one unchanged. A null document
   * factory means the result document is derived from the input document instead of being created
   * by a factory.
   */
  public static final class PipelineSpecification implements Serializable {
    
    /**
     * Default serial version UID.
     */
    private static final long serialVersionUID = -1077432538675086338L;
    
    private final IDocumentFactory documentFactory;
    private final PipelineNodeDependencies targets;
    private final NLPDocumentOptions knownOptions;
    private final Set<Class<? extends IAnnotation>> inputs;

    private PipelineSpecification(IDocumentFactory documentFactory, 
                                  PipelineNodeDependencies targets, 
                                  NLPDocumentOptions knownOptions, 
                                  Set<Class<? extends IAnnotation>> inputs) {
      this.documentFactory = documentFactory;
      this.targets = targets;
      this.knownOptions = knownOptions;
      this.inputs = inputs;
    }

    public PipelineSpecification(IDocumentFactory documentFactory) {
      this(documentFactory, new PipelineNodeDependencies(), new NLPDocumentOptions(), ImmutableSet.<Class<? extends IAnnotation>>of());
    }

    public PipelineSpecification() {
      this(null);
    }

    public IDocumentFactory getDocumentFactory() {
      // Callers must check shouldPreserveInputDocumentFactory first, since a specification without
      // a factory throws NoSuchElementException here.
      if (documentFactory == null) {
        throw new NoSuchElementException();
      }
      return documentFactory;
    }

    public boolean shouldPreserveInputDocumentFactory() {
      return documentFactory == null;
    }

    protected PipelineNodeDependencies getTargets() {
      return targets;
    }

    /**
     * The three target kinds differ by what the caller supplies. An annotation type gives a soft
     * implicit target, which plain withTargets also uses. A provider gives a soft explicit target,
     * and a ready PipelineNode gives a hard one. Each is passed to the matching
     * PipelineNodeDependencies method together with the existing targets.
     */
    public PipelineSpecification withTargets(
        Collection<Class<? extends IAnnotation>> targets) {
      return withSoftImplicitTargets(targets);
    }

    @SafeVarargs
    public final PipelineSpecification withTargets(
        Class<? extends IAnnotation>... targets) {
      return withSoftImplicitTargets(targets);
    }

    public PipelineSpecification withSoftImplicitTargets(
        Collection<Class<? extends IAnnotation>> targets) {
      return new PipelineSpecification(documentFactory, 
          this.targets.withSoftImplicitDependencies(targets), knownOptions, inputs);
    }

    @SafeVarargs
    public final PipelineSpecification withSoftImplicitTargets(
        Class<? extends IAnnotation>... targets) {
      return withSoftImplicitTargets(Arrays.asList(targets));
    }

    public PipelineSpecification withSoftExplicitTargets(
        Collection<? extends IPipelineNodeProvider<?, ?>> targets) {
      return new PipelineSpecification(documentFactory, 
          this.targets.withSoftExplicitDependencies(targets), knownOptions, inputs);
    }
    
    public PipelineSpecification withSoftExplicitTargets(IPipelineNodeProvider<?, ?>... targets) {
        return withSoftExplicitTargets(Arrays.asList(targets));
    }
    
    public PipelineSpecification withHardTargets(Collection<PipelineNode<?,?>> targets) {
      return new PipelineSpecification(documentFactory, this.targets.withHardDependencies(targets), 
          knownOptions, inputs);
    }
    
    public PipelineSpecification withHardTargets(PipelineNode<?,?>... targets) {
      return withHardTargets(Arrays.asList(targets));
    }

    public NLPDocumentOptions getKnownOptions() {
      return knownOptions;
    }

    public <T> PipelineSpecification withKnownOption(Class<? extends IValuedAnnotation<T>> type, T option) {
      return new PipelineSpecification(documentFactory, targets, knownOptions.withOption(type, option), inputs);
    }

    public PipelineSpecification withKnownOptions(NLPDocumentOptions options) {
      return new PipelineSpecification(documentFactory, targets, knownOptions.withOptions(options), inputs);
    }

    public Set<Class<? extends IAnnotation>> getInputs() {
      return inputs;
    }

    /**
     * New inputs are merged with the existing ones into an immutable set. Earlier inputs are kept,
     * and repeating a type changes nothing.
     */
    public PipelineSpecification withInputs(Collection<Class<? extends IAnnotation>> inputs) {
      return new PipelineSpecification(documentFactory, targets, knownOptions, 
          new ImmutableSet.Builder<Class<? extends IAnnotation>>().addAll(
              this.inputs).addAll(inputs).build());
    }

    @SafeVarargs
    public final PipelineSpecification withInputs(Class<? extends IAnnotation>... inputs) {
      return withInputs(Arrays.asList(inputs));
    }
  }

  public GraphPipelineRegistry(Configuration configuration) {
    this(copyRegistry(configuration));
  }

  /**
   * Both map levels are copied, so later changes to the Configuration's maps do not affect this
   * registry. The provider objects themselves are shared, not copied.
   */
  private static Map<Class<? extends IAnnotation>, Map<NLPDocumentOptions, IPipelineNodeProvider<?, ?>>> copyRegistry(
      Configuration configuration) {
    Map<Class<? extends IAnnotation>, Map<NLPDocumentOptions, IPipelineNodeProvider<?, ?>>> registry = 
        new HashMap<>();
    for (Map.Entry<Class<? extends IAnnotation>, Map<NLPDocumentOptions, IPipelineNodeProvider<?, ?>>> entry : configuration.registry.entrySet()) {
      registry.put(entry.getKey(), new HashMap<>(entry.getValue()));
    }
    return registry;
  }

  private GraphPipelineRegistry(
      Map<Class<? extends IAnnotation>, Map<NLPDocumentOptions, IPipelineNodeProvider<?, ?>>> registry) {
    this.registry = registry;
    this.requiredOptionsCache 
      = new ConcurrentHashMap<Class<? extends IAnnotation>, Set<Class<? extends IValuedAnnotation<?>>>>();
    this.pipelineNodeCache = new PipelineNodeCache();
  }

  public GraphPipeline getPipeline(PipelineSpecification specification) {
    return new GraphPipeline(this, specification);
  }

  Set<Class<? extends IValuedAnnotation<?>>> getRequiredOptionTypes(
      Class<? extends IAnnotation> annotationType) {
    // On a cache miss the set is computed and stored. Two threads missing together may both
    // compute it, and the later put replaces the earlier result.
    Set<Class<? extends IValuedAnnotation<?>>> result = requiredOptionsCache.get(annotationType);
    if (result == null) {
      result = computeRequiredOptionTypes(annotationType);
      requiredOptionsCache.put(annotationType, result);
    }
    return result;
  }
  
  /**
   * Returns the union of the option types named by any rule for the type. With rules keyed by no
   * options and by a language option, the result holds just the language option type. A type with
   * no rules fails through getAnnotationRegistry.
   */
  private Set<Class<? extends IValuedAnnotation<?>>> computeRequiredOptionTypes(Class<? extends IAnnotation> annotationType) {
    Map<NLPDocumentOptions, IPipelineNodeProvider<?, ?>> annotationRegistry = getAnnotationRegistry(annotationType);
    Set<Class<? extends IValuedAnnotation<?>>> result = new HashSet<>();
    for (NLPDocumentOptions settedOptions : annotationRegistry.keySet()) {
      result.addAll(settedOptions.getSpecifiedOptionTypes());
    }
    return result;
  }

  <A extends IAnnotation> IPipelineNodeProvider<A, IAnnotator<A>> getPipelineNodeProvider(
      Class<? extends A> annotationType, NLPDocumentOptions requiredOptions) {
    Map<NLPDocumentOptions, IPipelineNodeProvider<?, ?>> annotationRegistry = getAnnotationRegistry(annotationType);
    Set<IPipelineNodeProvider<?, ?>> mostSpecifiedApplicableProviders = new HashSet<>();
    // Picks the rule that names the most option types among those whose options the request
    // matches. A non-matching rule scores -1 and can never be kept, because the best score starts
    // at 0. Example: with a rule of no options and a rule with language=ru, both matching the
    // request, scores 0 and 1 leave only the second provider. Ties at the top score, or no match
    // at all, leave a set size other than 1 and raise an exception listing the candidates. Equal
    // providers from tied rules collapse in the set and are accepted.
    int maxExactMatchings = 0;
    for (Map.Entry<NLPDocumentOptions, IPipelineNodeProvider<?, ?>> entry : annotationRegistry
        .entrySet()) {
      int exactMatchings = getOptionsExactMatchings(entry.getKey(), requiredOptions);
      if (exactMatchings == maxExactMatchings) {
        mostSpecifiedApplicableProviders.add(entry.getValue());
      } else if (exactMatchings > maxExactMatchings) {
        maxExactMatchings = exactMatchings;
        mostSpecifiedApplicableProviders.clear();
        mostSpecifiedApplicableProviders.add(entry.getValue());
      }
    }
    if (mostSpecifiedApplicableProviders.size() != 1) {
      throw new TexterraSystemException(
          String
              .format(
                  "For %s annotation type there isn't exact one applicable pipeline node provider in registry for %s document options. Applicable pipeline node providers: %s.",
                  annotationType, requiredOptions, mostSpecifiedApplicableProviders));
    }
    // Unchecked cast. Entries are stored with wildcard types, and register only accepts a provider
    // for the same annotation type it is keyed under.
    return (IPipelineNodeProvider<A, IAnnotator<A>>) mostSpecifiedApplicableProviders.iterator()
        .next();
  }

  private int getOptionsExactMatchings(NLPDocumentOptions required, NLPDocumentOptions actual) {
    // The score is the number of option types the rule specifies, or -1 when the requested options
    // do not match it. A rule with no options therefore scores 0 whenever it matches.
    if (!actual.matches(required)) {
      return -1;
    }
    return required.getSpecifiedOptionTypes().size();
  }

  private Map<NLPDocumentOptions, IPipelineNodeProvider<?, ?>> getAnnotationRegistry(
      Class<? extends IAnnotation> annotationType) {
    Map<NLPDocumentOptions, IPipelineNodeProvider<?, ?>> annotationRegistry = registry
        .get(annotationType);
    // An annotation type with no registered rules fails here instead of yielding an empty map, so
    // both lookups report a missing type the same way.
    if (annotationRegistry == null) {
      throw new TexterraSystemException(
          String
              .format(
                  "There are no specified pipeline node providers for %s annotation type",
                  annotationType));
    }
    return annotationRegistry;
  }
  
  <A extends IAnnotation, T extends IAnnotator<A>> PipelineNode<A, T> getCachedPipelineNode(
                                                              IPipelineNodeProvider<A, T> pipelineNodeProvider, 
                                                              NLPDocumentOptions requiredOptions) {
    return pipelineNodeCache.getCachedPipelineNode(pipelineNodeProvider, requiredOptions);
  }
  
  /**
   * Default deserialization restores the non-transient fields. The transient node cache must then
   * be created explicitly, or it would be null.
   */
  private void readObject(ObjectInputStream input) throws ClassNotFoundException, IOException {
    input.defaultReadObject();
    pipelineNodeCache = new PipelineNodeCache();
  }
  
  /**
   * Lets a group of registrations be packaged and applied to a Configuration through its
   * register(modules) method.
   */
  public interface IConfigurationModule {
    void configure(Configuration configuration);
  }
}
