/*
 * Tests for the graph pipeline registry, driven by a small module of real annotators whose nodes
 * record when they run and what they see. Each test builds a registry from a Configuration, asks
 * it for the pipeline of a PipelineSpecification of targets, inputs and known options, and
 * traverses a document with it. The checks cover which provider the options choose, how unknown
 * options are computed by their own pipelines, what an annotator sees, how inputs and known
 * options must agree, the errors for cycles and missing providers, and the caching of nodes per
 * provider and options.
 */
package ru.galrivex.texterra.tools.nlp.pipelines.graph;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import ru.galrivex.texterra.core.exceptions.TexterraSystemException;
import ru.galrivex.texterra.core.nlp.annotators.HashtagAnnotator;
import ru.galrivex.texterra.core.nlp.annotators.IAnnotator;
import ru.galrivex.texterra.core.nlp.annotators.NaiveParagraphDetector;
import ru.galrivex.texterra.core.nlp.annotators.UserMentionAnnotator;
import ru.galrivex.texterra.core.nlp.annotators.sentence.WholeTextSentenceDetector;
import ru.galrivex.texterra.core.nlp.annotators.token.SpaceSeparatingTokenizer;
import ru.galrivex.texterra.core.nlp.datamodel.Hashtag;
import ru.galrivex.texterra.core.nlp.datamodel.IAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.IToken;
import ru.galrivex.texterra.core.nlp.datamodel.IValuedAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.IsTweet;
import ru.galrivex.texterra.core.nlp.datamodel.Keyword;
import ru.galrivex.texterra.core.nlp.datamodel.Language;
import ru.galrivex.texterra.core.nlp.datamodel.NLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.Paragraph;
import ru.galrivex.texterra.core.nlp.datamodel.Sentence;
import ru.galrivex.texterra.core.nlp.datamodel.Token;
import ru.galrivex.texterra.core.nlp.datamodel.URL;
import ru.galrivex.texterra.core.nlp.datamodel.UserMention;
import ru.galrivex.texterra.tools.nlp.datamodel.NLPDocumentOptions;
import ru.galrivex.texterra.tools.nlp.pipelines.graph.GraphPipelineRegistry.Configuration;
import ru.galrivex.texterra.tools.nlp.pipelines.graph.GraphPipelineRegistry.PipelineSpecification;
import ru.galrivex.texterra.utils.language.EnglishLanguage;

/**
 * Each test fails after 20 seconds, so a pipeline that never finishes fails instead of hanging the
 * build.
 */
@Timeout(20)
class GraphPipelineTest {

  /** Gives one node; counts the calls and keeps the options it was given. */
  static final class RecordingProvider<A extends IAnnotation> implements IPipelineNodeProvider<A, IAnnotator<A>> {
    /**
     * Options passed to get, in call order; tests read it to see what a provider was given and how
     * often the cache missed.
     */
    final List<NLPDocumentOptions> calls = new ArrayList<>();
    private final Set<Class<? extends IValuedAnnotation<?>>> required;
    private final PipelineNodeDependencies dependencies;
    private final IAnnotator<A> annotator;

    @SafeVarargs
    RecordingProvider(IAnnotator<A> annotator, Set<Class<? extends IValuedAnnotation<?>>> required,
        Class<? extends IAnnotation>... dependencies) {
      this.annotator = annotator;
      this.required = required;
      // These types are the node's dependencies; for the hashtag provider it is IToken, and the
      // first test shows its annotator then sees only Token annotations.
      this.dependencies = new PipelineNodeDependencies().withSoftImplicitDependencies(dependencies);
    }

    @Override
    public PipelineNode<A, IAnnotator<A>> get(NLPDocumentOptions options) {
      calls.add(options);
      // A new node on every call, so only a cache can make two lookups return the same node, as
      // the last test checks with assertSame.
      return new PipelineNode<>(dependencies, annotator);
    }

    /**
     * The registry passes get only these options: asked with IsTweet and Language, the hashtag
     * provider receives IsTweet alone.
     */
    @Override
    public Set<Class<? extends IValuedAnnotation<?>>> getRequiredOptions() {
      return required;
    }
  }

  /**
   * Whitespace tokens; hashtags and user mentions over them (their provider needs IsTweet); IsTweet
   * computed from the text (a '#' in it); sentences: one per paragraph, the whole text for tweets.
   */
  static final class TestModule implements GraphPipelineRegistry.IConfigurationModule {
    /**
     * One entry per hashtag annotator run: the annotation types the document held at that moment.
     */
    final List<Set<Class<? extends IAnnotation>>> seenByHashtags = new ArrayList<>();
    /**
     * Names of the token and IsTweet node runs, in order, showing which nodes ran and how often.
     */
    final List<String> runs = new ArrayList<>();
    final RecordingProvider<Hashtag> hashtags = new RecordingProvider<>(doc -> {
      seenByHashtags.add(doc.getAnnotationsTypes());
      return new HashtagAnnotator().annotate(doc);
    }, Collections.singleton(IsTweet.class), IToken.class);

    @Override
    public void configure(Configuration configuration) {
      // Empty options match any document; a key holding more matching options is more specific and
      // wins.
      NLPDocumentOptions any = new NLPDocumentOptions();
      configuration.register(IToken.class, any, node(doc -> run("tokens", new SpaceSeparatingTokenizer().annotate(doc))));
      // IsTweet is true when the text holds a '#': "Hi #there @bob\nBye" gives true, "a b\nc"
      // gives false.
      configuration.register(IsTweet.class, any,
          node(doc -> run("isTweet", Collections.singletonList(new IsTweet(doc, doc.getText().contains("#"))))));
      configuration.register(Hashtag.class, any, hashtags);
      configuration.register(UserMention.class, any,
          new RecordingProvider<>(new UserMentionAnnotator(), Collections.emptySet(), IToken.class));
      // Without the tweet option each paragraph becomes a sentence, so "a b\nc" gives two
      // sentences.
      configuration.register(Sentence.class, any, node(doc -> new NaiveParagraphDetector().annotate(doc).stream()
          .map(Sentence::new).collect(Collectors.toList())));
      // Chosen over the key above when IsTweet is true, since it matches one more option; the
      // whole text is then one sentence.
      configuration.register(Sentence.class, any.withOption(IsTweet.class, true), node(new WholeTextSentenceDetector()));
    }

    private <A extends IAnnotation> Collection<A> run(String name, Collection<A> result) {
      runs.add(name);
      return result;
    }
  }

  private static <A extends IAnnotation> IPipelineNodeProvider<A, IAnnotator<A>> node(IAnnotator<A> annotator) {
    return new ConstantPipelineNodeProvider<>(new PipelineNode<>(annotator));
  }

  private static List<String> texts(Collection<? extends IAnnotation> annotations) {
    return annotations.stream().map(IAnnotation::getText).collect(Collectors.toList());
  }

  /**
   * A fresh document from the text, holding no annotations but those the pipeline adds.
   */
  private static INLPDocument run(GraphPipelineRegistry registry, PipelineSpecification specification, String text) {
    return registry.getPipeline(specification).traverse(new NLPDocument(text));
  }

  @Test
  void registryFromModuleRunsPipelineAndAnnotatorsSeeOnlyTheirDependencies() {
    TestModule module = new TestModule();
    GraphPipelineRegistry registry = new GraphPipelineRegistry(new Configuration().register(module));
    NLPDocument input = new NLPDocument("Hi #there @bob\nBye");
    // Hashtag and UserMention both need tokens, and Sentence needs the IsTweet option to choose
    // its provider.
    INLPDocument doc = registry.getPipeline(new PipelineSpecification()
        .withTargets(Hashtag.class, UserMention.class, Sentence.class))
        .traverse(input.withAnnotations(Collections.singletonList(new Paragraph(input))));
    assertEquals(Arrays.asList("#there"), texts(doc.getAnnotations(Hashtag.class)));
    assertEquals(Arrays.asList("@bob"), texts(doc.getAnnotations(UserMention.class)));
    // IsTweet was not known: its own pipeline found a '#', so the tweet provider gave one sentence.
    assertEquals(Arrays.asList("Hi #there @bob\nBye"), texts(doc.getAnnotations(Sentence.class)));
    // Only targets stay on the result: the given Paragraph, the tokens and IsTweet are gone.
    assertEquals(new HashSet<>(Arrays.asList(Hashtag.class, UserMention.class, Sentence.class)), doc.getAnnotationsTypes());
    // The hashtag annotator ran once and saw the tokens alone, neither the Paragraph nor the other
    // targets.
    assertEquals(Collections.singletonList(Collections.singleton(Token.class)), module.seenByHashtags);
    // The token node, shared by two targets, ran once.
    assertEquals(Arrays.asList("isTweet", "tokens"), module.runs);
  }

  @Test
  void mostSpecificOptionsChooseTheProvider() {
    TestModule module = new TestModule();
    GraphPipelineRegistry registry = new GraphPipelineRegistry(new Configuration().register(module));
    PipelineSpecification sentences = new PipelineSpecification().withTargets(Sentence.class);
    // A known option wins over the text: with IsTweet false the '#' in "a #b\nc" does not matter
    // and two sentences come out, while IsTweet true makes "a b\nc" one.
    assertEquals(2, run(registry, sentences.withKnownOption(IsTweet.class, false), "a #b\nc").getAnnotations(Sentence.class).size());
    assertEquals(1, run(registry, sentences.withKnownOption(IsTweet.class, true), "a b\nc").getAnnotations(Sentence.class).size());
    // With IsTweet known no node computed it, and sentences need no tokens.
    assertEquals(Collections.emptyList(), module.runs);
    // Unknown here, IsTweet is computed from "a b\nc", which has no '#', so it is false and the
    // paragraph rule gives two sentences.
    assertEquals(2, run(registry, sentences, "a b\nc").getAnnotations(Sentence.class).size());
    assertEquals(Arrays.asList("isTweet"), module.runs);
    // A provider gets only the options it requires.
    run(registry, new PipelineSpecification().withTargets(Hashtag.class).withKnownOptions(new NLPDocumentOptions()
        .withOption(IsTweet.class, true).withOption(Language.class, new EnglishLanguage())), "#a");
    // The first call of this module's hashtag provider: Language was dropped because the provider
    // requires only IsTweet.
    assertEquals(new NLPDocumentOptions().withOption(IsTweet.class, true), module.hashtags.calls.get(0));

    // Adds a Sentence provider keyed on Language alone, beside the one keyed on IsTweet true.
    Configuration tied = new Configuration().register(module)
        .register(Sentence.class, new NLPDocumentOptions().withOption(Language.class, new EnglishLanguage()), node(new WholeTextSentenceDetector()));
    PipelineSpecification both = sentences.withKnownOption(IsTweet.class, true).withKnownOption(Language.class, new EnglishLanguage());
    // Two keys with one matching option each: no single most specific provider.
    TexterraSystemException e = assertThrows(TexterraSystemException.class, () -> run(new GraphPipelineRegistry(tied), both, "a"));
    assertTrue(e.getMessage().contains("there isn't exact one applicable"), e.getMessage());
  }

  @Test
  void inputsAreTakenFromTheDocument() {
    TestModule module = new TestModule();
    GraphPipelineRegistry registry = new GraphPipelineRegistry(new Configuration().register(module));
    NLPDocument doc = new NLPDocument("a#b c");
    PipelineSpecification specification = new PipelineSpecification().withTargets(Hashtag.class).withInputs(IToken.class, IsTweet.class);
    // One token "#b" over offsets 1 to 3, and IsTweet false although the text holds a '#'.
    INLPDocument input = doc.withAnnotations(Arrays.asList(new Token(doc, 1, 3), new IsTweet(doc, false)));
    // The hashtag comes from the given token; the space tokenizer would have made "a#b" a single
    // token.
    assertEquals(Arrays.asList("#b"), texts(registry.getPipeline(specification).traverse(input).getAnnotations(Hashtag.class)));
    // Neither the token node nor the IsTweet node ran, since both types are inputs.
    assertEquals(Collections.emptyList(), module.runs);
    // The provider got IsTweet false as read from the document, not true as the text would give.
    assertEquals(new NLPDocumentOptions().withOption(IsTweet.class, false), module.hashtags.calls.get(0));
    // A known option that is also an input must be on the document, with the same value.
    PipelineSpecification known = specification.withKnownOption(IsTweet.class, true);
    // The known true clashes with the false IsTweet on the input.
    assertThrows(TexterraSystemException.class, () -> registry.getPipeline(known).traverse(input));
    // The bare document has no IsTweet annotation at all, so this fails too.
    assertThrows(TexterraSystemException.class, () -> registry.getPipeline(known).traverse(doc));
  }

  @Test
  void cyclesAndMissingProvidersFail() {
    // Keyword depends on URL and URL on Keyword, which is a cycle; Paragraph depends on Language,
    // which no provider gives.
    GraphPipelineRegistry registry = new GraphPipelineRegistry(new Configuration().register(new TestModule())
        .register(Keyword.class, new NLPDocumentOptions(), new RecordingProvider<Keyword>(doc -> Collections.emptyList(),
            Collections.emptySet(), UserMention.class, URL.class))
        .register(URL.class, new NLPDocumentOptions(), new RecordingProvider<URL>(doc -> Collections.emptyList(),
            Collections.emptySet(), Keyword.class))
        .register(Paragraph.class, new NLPDocumentOptions(), new RecordingProvider<Paragraph>(doc -> Collections.emptyList(),
            Collections.emptySet(), Language.class)));
    TexterraSystemException cycle = assertThrows(TexterraSystemException.class,
        () -> run(registry, new PipelineSpecification().withTargets(Keyword.class), "a"));
    assertTrue(cycle.getMessage().startsWith("Circular reference"), cycle.getMessage());
    TexterraSystemException missing = assertThrows(TexterraSystemException.class,
        () -> run(registry, new PipelineSpecification().withTargets(Paragraph.class), "a"));
    assertTrue(missing.getMessage().startsWith("There are no specified pipeline node providers"), missing.getMessage());
    // An option whose own pipeline needs that option.
    GraphPipelineRegistry optionCycle = new GraphPipelineRegistry(new Configuration().register(new TestModule())
        .register(IsTweet.class, new NLPDocumentOptions(), new RecordingProvider<IsTweet>(doc -> Collections.emptyList(),
            Collections.singleton(IsTweet.class))));
    // Choosing the Sentence provider needs IsTweet, whose provider registered here requires
    // IsTweet itself; only the exception type is checked, not its message.
    assertThrows(TexterraSystemException.class, () -> run(optionCycle, new PipelineSpecification().withTargets(Sentence.class), "a"));
  }

  @Test
  void nodesAreCachedByProviderAndOptions() {
    TestModule module = new TestModule();
    GraphPipelineRegistry registry = new GraphPipelineRegistry(new Configuration().register(module));
    PipelineSpecification hashtags = new PipelineSpecification().withTargets(Hashtag.class);
    run(registry, hashtags, "#a");
    run(registry, hashtags, "#b");
    run(registry, hashtags.withKnownOption(IsTweet.class, true), "c");
    run(registry, hashtags, "d");
    // "#a" computes IsTweet true and calls the provider; "#b" and the known true reuse that node;
    // "d" computes false and makes the second call.
    assertEquals(Arrays.asList(new NLPDocumentOptions().withOption(IsTweet.class, true),
        new NLPDocumentOptions().withOption(IsTweet.class, false)), module.hashtags.calls);
    PipelineNodeCache cache = new PipelineNodeCache();
    NLPDocumentOptions options = new NLPDocumentOptions();
    // A fresh cache used outside any registry returns the same node for the same provider and
    // options, although the provider builds a new node per call.
    assertSame(cache.getCachedPipelineNode(module.hashtags, options), cache.getCachedPipelineNode(module.hashtags, options));
  }
}
