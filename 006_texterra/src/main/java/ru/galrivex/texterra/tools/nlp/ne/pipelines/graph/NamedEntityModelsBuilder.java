package ru.galrivex.texterra.tools.nlp.ne.pipelines.graph;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import opennlp.tools.namefind.NameSample;
import opennlp.tools.namefind.NameSampleDataStream;
import opennlp.tools.util.ObjectStream;
import opennlp.tools.util.PlainTextByLineStream;
import opennlp.tools.util.Span;

import ru.galrivex.texterra.core.nlp.datamodel.IAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.IToken;
import ru.galrivex.texterra.core.nlp.datamodel.Language;
import ru.galrivex.texterra.core.nlp.datamodel.NLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.Sentence;
import ru.galrivex.texterra.core.nlp.datamodel.Token;
import ru.galrivex.texterra.core.nlp.datamodel.ne.INamedEntity;
import ru.galrivex.texterra.core.nlp.datamodel.ne.LocationNamedEntity;
import ru.galrivex.texterra.core.nlp.datamodel.ne.NamedEntityToken;
import ru.galrivex.texterra.core.nlp.datamodel.ne.OrganizationNamedEntity;
import ru.galrivex.texterra.core.nlp.datamodel.ne.PersonNamedEntity;
import ru.galrivex.texterra.core.nlp.datamodel.pos.POSToken;
import ru.galrivex.texterra.tools.nlp.datamodel.NLPDocumentOptions;
import ru.galrivex.texterra.tools.nlp.ne.factories.NERCDocumentFactory;
import ru.galrivex.texterra.tools.nlp.pipelines.graph.GraphPipeline;
import ru.galrivex.texterra.tools.nlp.pipelines.graph.GraphPipelineRegistry;
import ru.galrivex.texterra.utils.language.ITexterraLanguage;
import ru.galrivex.texterra.utils.language.TexterraLanguagesManager;

/**
 * Builds the models of {@link PersistentNamedEntityRecognizerProvider} and
 * {@link PersistentPersonRecognizerProvider} for the given languages from the shipped training
 * data {@code <training folder>/ne/<language tag>/names.train}: one sentence a line, tokens split by
 * spaces, entities marked as OpenNLP name finder data marks them ({@code <START:person> John Smith
 * <END>}, types person, location and organization), so the same file trains the OpenNLP name
 * finders. POS tags come from the base pipeline module named by its class (by default the
 * program's base module), as the recognizers read them when serving. Models are saved under
 * {@code texterra.models.dir}, with the model names of the configuration.
 * <p>
 * Usage: {@code NamedEntityModelsBuilder <training folder> [<base module class> [<language tag>...]]}
 * (languages en and ru by default).
 */
public final class NamedEntityModelsBuilder {

    /**
     * With training folder "data" and tag "en" the file is data/ne/en/names.train.
     */
    private static final String TRAINING_FOLDER = "ne";
    private static final String TRAINING_FILE = "names.train";
    /**
     * The base module of the program (004), found on the program's classpath at run time.
     */
    private static final String DEFAULT_BASE_MODULE = "ru.galrivex.texterra.tools.nlp.base.pipelines.graph.TexterraToolsBaseModule";
    private static final List<String> DEFAULT_LANGUAGES = Arrays.asList("en", "ru");

    /**
     * Keys are the OpenNLP name types; any other type in the data stops the build.
     */
    private static final Map<String, INamedEntity> ENTITIES = new HashMap<>();
    static {
        ENTITIES.put("person", PersonNamedEntity.PERSON);
        ENTITIES.put("location", LocationNamedEntity.LOCATION);
        ENTITIES.put("organization", OrganizationNamedEntity.ORGANIZATION);
    }

    private final GraphPipelineRegistry baseRegistry;
    private final NERCDocumentFactory documentFactory = new NERCDocumentFactory();

    public NamedEntityModelsBuilder(GraphPipelineRegistry.IConfigurationModule baseModule) {
        // This registry holds only the base module and serves only the POS pipeline.
        baseRegistry = new GraphPipelineRegistry(new GraphPipelineRegistry.Configuration().register(baseModule));
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("Usage: NamedEntityModelsBuilder <training folder> [<base module class> [<language tag>...]]");
            System.exit(2);
        }
        String baseModule = args.length > 1 ? args[1] : DEFAULT_BASE_MODULE;
        // The tags start at the third argument: "data Mod ru" trains ru only.
        List<String> languageTags = args.length > 2 ? Arrays.asList(args).subList(2, args.length) : DEFAULT_LANGUAGES;
        // The class needs a public no-argument constructor and must implement
        // IConfigurationModule, otherwise this throws before any training.
        NamedEntityModelsBuilder builder = new NamedEntityModelsBuilder(Class.forName(baseModule)
                .asSubclass(GraphPipelineRegistry.IConfigurationModule.class).getConstructor().newInstance());
        for (String languageTag : languageTags) {
            // An unconfigured tag throws here; languages earlier in the list are already built and
            // saved.
            ITexterraLanguage language = TexterraLanguagesManager.getTexterraLanguage(languageTag);
            builder.build(language, new File(new File(new File(args[0], TRAINING_FOLDER), languageTag), TRAINING_FILE));
        }
    }

    /**
     * Trains both recognizers for one language and saves them under options that carry that
     * language.
     */
    public void build(ITexterraLanguage language, File trainingFile) throws IOException {
        NLPDocumentOptions options = new NLPDocumentOptions().withOption(Language.class, language);
        NamedEntityRecognizerNodeTrainer trainer = new NamedEntityRecognizerNodeTrainer();
        // The file is read twice: once keeping every entity type, once keeping persons only.
        new PersistentNamedEntityRecognizerProvider().set(options,
                trainer.train(read(language, trainingFile, entity -> true)));
        new PersistentPersonRecognizerProvider().set(options,
                trainer.train(read(language, trainingFile, PersonNamedEntity.PERSON::equals)));
    }

    /**
     * Reads the training documents with their POS tags, keeping the entities of the given types.
     */
    private List<INLPDocument> read(ITexterraLanguage language, File trainingFile, Predicate<INamedEntity> keep)
            throws IOException {
        // The caller supplies sentence and tokens; the pipeline adds POS tags for this language.
        GraphPipeline posPipeline = baseRegistry.getPipeline(new GraphPipelineRegistry.PipelineSpecification()
                .withTargets(POSToken.class)
                .withInputs(Sentence.class, IToken.class)
                .withKnownOption(Language.class, language));
        List<INLPDocument> documents = new ArrayList<>();
        // Read as UTF-8 whatever the platform default charset.
        ObjectStream<NameSample> samples = new NameSampleDataStream(new PlainTextByLineStream(
                new InputStreamReader(new FileInputStream(trainingFile), StandardCharsets.UTF_8)));
        try {
            for (NameSample sample = samples.read(); sample != null; sample = samples.read()) {
                // Empty lines only separate documents in OpenNLP data.
                if (sample.getSentence().length > 0) {
                    documents.add(toDocument(sample, posPipeline, keep));
                }
            }
        } finally {
            // Closed in finally so the file is released even when a line fails to parse.
            samples.close();
        }
        return documents;
    }

    private INLPDocument toDocument(NameSample sample, GraphPipeline posPipeline, Predicate<INamedEntity> keep) {
        String[] words = sample.getSentence();
        // Original spacing is lost: words are joined by single spaces, and the offsets below
        // depend on that.
        String text = String.join(" ", words);
        INLPDocument plain = new NLPDocument(text);
        List<IAnnotation> annotations = new ArrayList<>();
        annotations.add(new Sentence(plain, 0, text.length()));
        // starts[i] is the offset of word i. For John Smith left: 0, 5, 11 and 16, one past the
        // end of the 15-character text.
        int[] starts = new int[words.length + 1];
        for (int i = 0; i < words.length; i++) {
            starts[i + 1] = starts[i] + words[i].length() + 1;
            annotations.add(new Token(plain, starts[i], starts[i] + words[i].length()));
        }
        for (Span name : sample.getNames()) {
            INamedEntity entity = ENTITIES.get(name.getType());
            if (entity == null) {
                // The message names the type and the sentence, so the bad line can be found.
                throw new IllegalArgumentException(String.format("Unknown entity type %s in: %s", name.getType(), text));
            }
            if (keep.test(entity)) {
                // Span ends are exclusive word indices, so starts[end] - 1 is the end of the last
                // word. John Smith, words 0 to 2, gives 0 to 10.
                annotations.add(new NamedEntityToken(plain, starts[name.getStart()], starts[name.getEnd()] - 1, entity));
            }
        }
        // The tagger runs on sentence, tokens and entities; only its POS tags are kept.
        annotations.addAll(posPipeline.traverse(plain.withAnnotations(annotations)).getAnnotations(POSToken.class));
        // Built through NERCDocumentFactory, as NamedEntityFeatureExtractorFactory requires.
        return documentFactory.create(text).withAnnotations(annotations);
    }
}
