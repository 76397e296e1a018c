package ru.galrivex.texterra.tools.nlp.base.models;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.google.common.collect.Iterables;

import opennlp.tools.postag.POSModel;
import opennlp.tools.sentdetect.SentenceDetectorME;
import opennlp.tools.sentdetect.SentenceSample;
import opennlp.tools.util.ObjectStreamUtils;
import opennlp.tools.util.Span;

import ru.galrivex.modis.utils.ClasspathUtils;
import ru.galrivex.texterra.core.configuration.TexterraConfigurationFactory;
import ru.galrivex.texterra.core.nlp.annotators.lemmatizer.LemmaGenLemmatizer;
import ru.galrivex.texterra.core.nlp.annotators.lemmatizer.LemmaGenLemmatizerTrainer;
import ru.galrivex.texterra.core.nlp.annotators.lemmatizer.wordProcessors.ToLowerCaseProcessor;
import ru.galrivex.texterra.core.nlp.annotators.pos.PronounPOSTagger;
import ru.galrivex.texterra.core.nlp.annotators.pos.hierarchical.POSTagger;
import ru.galrivex.texterra.core.nlp.annotators.pos.hierarchical.POSTaggerAnnotatorTrainer;
import ru.galrivex.texterra.core.nlp.annotators.pos.hierarchical.pipelines.PersistentPOSTaggerProvider;
import ru.galrivex.texterra.core.nlp.annotators.pos.opennlp.OpenNLPPOSTagger;
import ru.galrivex.texterra.core.nlp.annotators.pos.opennlp.OpenNLPPOSTaggerTrainer;
import ru.galrivex.texterra.core.nlp.annotators.token.opennlp.OpenNLPTokenizer;
import ru.galrivex.texterra.core.nlp.annotators.token.opennlp.OpenNLPTokenizerTrainer;
import ru.galrivex.texterra.core.nlp.datamodel.IAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.IToken;
import ru.galrivex.texterra.core.nlp.datamodel.Language;
import ru.galrivex.texterra.core.nlp.datamodel.Lemma;
import ru.galrivex.texterra.core.nlp.datamodel.Sentence;
import ru.galrivex.texterra.core.nlp.datamodel.pos.POSToken;
import ru.galrivex.texterra.core.nlp.datamodel.pos.morph.MorphPropertiesTagFactory;
import ru.galrivex.texterra.tools.nlp.base.annotators.language.CybozuLanguageDetector;
import ru.galrivex.texterra.tools.nlp.base.datamodel.pos.DefaultMorphPropertiesTagFactories;
import ru.galrivex.texterra.tools.nlp.base.pipelines.graph.lemma.lemmagen.PersistentLemmaGenLemmatizerProvider;
import ru.galrivex.texterra.tools.nlp.base.pipelines.graph.pos.WrapperPronounPOSTaggerProvider;
import ru.galrivex.texterra.tools.nlp.base.pipelines.graph.pos.opennlp.PersistentOpenNLPPOSTaggerProvider;
import ru.galrivex.texterra.tools.nlp.base.pipelines.graph.sentence.opennlp.PersistentOpenNLPSentenceDetectorProvider;
import ru.galrivex.texterra.tools.nlp.base.pipelines.graph.token.opennlp.PersistentOpenNLPTokenizerProvider;
import ru.galrivex.texterra.tools.nlp.datamodel.NLPDocumentOptions;
import ru.galrivex.texterra.tools.nlp.modelsio.BinaryOptionsBasedModelsIO;
import ru.galrivex.texterra.tools.nlp.modelsio.ZippedBinaryOptionsBasedModelsIO;
import ru.galrivex.texterra.tools.nlp.pipelines.graph.PipelineNode;
import ru.galrivex.texterra.tools.nlp.pipelines.graph.PipelineNodeDependencies;
import ru.galrivex.texterra.utils.language.EnglishLanguage;
import ru.galrivex.texterra.utils.language.ITexterraLanguage;
import ru.galrivex.texterra.utils.language.RussianLanguage;

/**
 * Builds every model that {@code TexterraToolsBaseModule}'s providers load, for English and
 * Russian, from the corpora {@code <training dir>/<language tag>.txt} (see {@link TrainingCorpus}),
 * the served English OpenNLP models and the served dictionaries (see {@link DictionaryCorpus}).
 * Models are written where the providers read them from the classpath,
 * {@code <texterra.models.dir>/models/<language tag>/<modelName>}, with the model names of the
 * configuration; the langdetect profiles go to {@code CybozuLanguageDetector/profilesPath}.
 * <p>
 * Usage: {@code BaseModelsBuilder <training dir>} (run by {@code build-models.sh}).
 */
public final class BaseModelsBuilder {

    /**
     * OpenNLP's default training parameters, which the project's OpenNLP trainers use, drop every
     * feature seen fewer than 5 times; presenting the small corpus this many times keeps them all.
     */
    private static final int OPENNLP_CUTOFF = 5;

    /**
     * Key of the configuration property, read per provider class, that holds the file name the
     * provider loads its model from.
     */
    private static final String MODEL_NAME = "modelName";

    /**
     * The served English OpenNLP 1.5 models ({@code edu.washington.cs.knowitall:opennlp-sent-models:1.5},
     * {@code opennlp-postag-models:1.5}) and LanguageTool's morfologik dictionaries, on the class
     * path while {@code build-models.sh} builds the models.
     */
    private static final String SERVED_SENTENCE_MODEL = "en-sent.bin";
    private static final String SERVED_POS_MODEL = "en-pos-maxent.bin";
    private static final String ENGLISH_DICTIONARY = "org/languagetool/resource/en/english.dict";
    private static final String RUSSIAN_DICTIONARY = "org/languagetool/resource/ru/russian.dict";
    /**
     * Russian lemmas of up to this many characters are kept whole from the dictionary and also
     * feed the tagger; for example, a six-letter lemma with all its forms.
     */
    private static final int RUSSIAN_LEMMA_LENGTH = 6;
    /**
     * Of the longer Russian lemmas, only those whose hash is a multiple of this are kept, which is
     * about one in 30 and the same on every run.
     */
    private static final int RUSSIAN_LONGER_LEMMAS = 30;

    private BaseModelsBuilder() {
    }

    public static void main(String[] args) throws IOException {
        // The training directory is the only argument; without it this line throws.
        Path trainingDir = Paths.get(args[0]);
        // Written once for both languages, before any model is trained.
        writeLanguageProfiles("en", "ru");
        for (ITexterraLanguage language : new ITexterraLanguage[]{new EnglishLanguage(), new RussianLanguage()}) {
            MorphPropertiesTagFactory tagFactory =
                    DefaultMorphPropertiesTagFactories.getDefaultMorphPropertiesTagFactory(language);
            build(language, tagFactory,
                    TrainingCorpus.read(trainingDir.resolve(language.getLanguageTag() + ".txt"), tagFactory));
        }
    }

    private static void build(ITexterraLanguage language, MorphPropertiesTagFactory tagFactory,
                              List<INLPDocument> documents) throws IOException {
        NLPDocumentOptions options = new NLPDocumentOptions().withOption(Language.class, language);
        // A view of the same list five times over, not a copy; 200 corpus documents are seen as
        // 1000, so a feature that occurs once in the corpus reaches the cutoff of 5.
        Iterable<INLPDocument> repeated = Iterables.concat(Collections.nCopies(OPENNLP_CUTOFF, documents));
        List<INLPDocument> dictionary = readDictionary(language, tagFactory);

        // The tokenizer is trained for English too: the served one splits tweet constructs (the '#'
        // of a hashtag) that the hashtag, user mention and emoticon detectors read as whole tokens.
        new BinaryOptionsBasedModelsIO<OpenNLPTokenizer>(modelName(PersistentOpenNLPTokenizerProvider.class))
                .save(options, new OpenNLPTokenizerTrainer(language).train(repeated));

        // A copy, so the dictionary entries added below never reach the caller's list.
        List<INLPDocument> lemmaDocuments = new ArrayList<>(documents);
        // The registrations of TexterraToolsBaseModule: Russian is tagged by the hierarchical tagger
        // wrapped for pronouns, other languages by the OpenNLP tagger.
        if (language.getLanguageTag().equals("ru")) {
            // Only Russian gets a trained sentence model; English copies the served one in the
            // else branch.
            writeSentenceModel(language, documents);
            // The tagger's features read suffixes, length and character classes of a token alone,
            // so it learns from the dictionary's short words too, one a sentence. The words of the
            // corpus keep the readings the corpus gives them in context: more readings would make
            // them ambiguous and drop them from the tagger's word list.
            Set<String> corpusWords = documents.stream().flatMap(document -> document.getAnnotations(IToken.class)
                    .stream()).map(token -> token.getValue().toLowerCase()).collect(Collectors.toSet());
            // The word's document text is the form alone, so this compares forms; only forms
            // absent from the corpus with lemmas of up to six characters join the tagger's
            // training.
            new POSTaggerWriter().write(options, new POSTaggerAnnotatorTrainer().train(Iterables.concat(documents,
                    dictionary.stream().filter(word -> !corpusWords.contains(word.getText().toLowerCase())
                            && word.getAnnotations(Lemma.class).get(0).getValue().length() <= RUSSIAN_LEMMA_LENGTH)
                            .collect(Collectors.toList()))));
            // Loads the tagger through PersistentPOSTaggerProvider, so it has to follow the write
            // above; corpus documents only, so dictionary entries carry no pronoun types.
            lemmaDocuments = withPronounTypes(options, documents);
        } else {
            // The served English models, taken as they are.
            try (InputStream in = ClasspathUtils.getResourceAsStream(SERVED_SENTENCE_MODEL);
                 OutputStream out = new FileOutputStream(modelFile("models/" + language.getLanguageTag() + "/"
                         + modelName(PersistentOpenNLPSentenceDetectorProvider.class)))) {
                // Copied byte for byte; the served model is not retrained.
                in.transferTo(out);
            }
            // The served OpenNLP model is wrapped with the language's tag factory and saved
            // through the provider's models IO.
            try (InputStream in = ClasspathUtils.getResourceAsStream(SERVED_POS_MODEL)) {
                new BinaryOptionsBasedModelsIO<OpenNLPPOSTagger>(modelName(PersistentOpenNLPPOSTaggerProvider.class))
                        .save(options, new OpenNLPPOSTagger(tagFactory, new POSModel(in)));
            }
        }
        // The lemmatizer looks rules up by the POS value the tagger emits, so it is trained on the
        // same values.
        lemmaDocuments.addAll(dictionary);
        // Runs after the Russian documents were retagged, so the lemmatizer sees the values the
        // pronoun wrapper emits.
        LemmaGenLemmatizer lemmatizer = new LemmaGenLemmatizerTrainer(new ToLowerCaseProcessor()).train(lemmaDocuments);
        // Soft dependencies on POS tokens and tokens order the lemmatizer after both annotators.
        new ZippedBinaryOptionsBasedModelsIO<PipelineNode<Lemma, LemmaGenLemmatizer>>(
                modelName(PersistentLemmaGenLemmatizerProvider.class)).save(options, new PipelineNode<>(
                new PipelineNodeDependencies().withSoftImplicitDependencies(POSToken.class, IToken.class),
                lemmatizer));
    }

    /**
     * The served morfologik dictionary of the language, its tags mapped onto the tags of the
     * language's POS model. Of the Russian one (7 million entries), the lemmas up to
     * {@link #RUSSIAN_LEMMA_LENGTH} letters with all their forms (the common words: спать, кошка,
     * книга), which the tagger learns from too, and every {@link #RUSSIAN_LONGER_LEMMAS}-th longer
     * lemma, so that the lemmatizer's suffix rules hold for the longer words as well.
     */
    private static List<INLPDocument> readDictionary(ITexterraLanguage language, MorphPropertiesTagFactory tagFactory)
            throws IOException {
        // Only Russian is sampled; the English dictionary is kept whole.
        if (language.getLanguageTag().equals("ru")) {
            return DictionaryCorpus.read(RUSSIAN_DICTIONARY, tagFactory, DictionaryCorpus::russianTag,
                    lemma -> lemma.length() <= RUSSIAN_LEMMA_LENGTH || lemma.hashCode() % RUSSIAN_LONGER_LEMMAS == 0);
        }
        // The filter keeps every English lemma.
        return DictionaryCorpus.read(ENGLISH_DICTIONARY, tagFactory, DictionaryCorpus::englishTag, lemma -> true);
    }

    /**
     * OpenNLP's own sentence detector trainer; its models IO in the provider only reads.
     */
    private static void writeSentenceModel(ITexterraLanguage language, List<INLPDocument> documents)
            throws IOException {
        // One sample per document, with sentence spans as character offsets into the document
        // text.
        List<SentenceSample> samples = new ArrayList<>();
        for (INLPDocument document : documents) {
            List<Span> spans = new ArrayList<>();
            for (Sentence sentence : document.getAnnotations(Sentence.class)) {
                spans.add(new Span(sentence.getStart(), sentence.getEnd()));
            }
            samples.add(new SentenceSample(document.getText(), spans.toArray(new Span[0])));
        }
        try (OutputStream out = new FileOutputStream(modelFile("models/" + language.getLanguageTag() + "/"
                + modelName(PersistentOpenNLPSentenceDetectorProvider.class)))) {
            // Trained with token ends, no abbreviation dictionary, cutoff 1 and 100 iterations;
            // with cutoff 1 the corpus is passed once, not repeated.
            SentenceDetectorME.train(language.getLanguageTag(), ObjectStreamUtils.createObjectStream(samples),
                    true, null, 1, 100).serialize(out);
        }
    }

    /**
     * The served langdetect jar holds a profile per language under {@code profiles/}; the detector
     * reads them from the zip named by its {@code profilesPath}.
     */
    private static void writeLanguageProfiles(String... languageTags) throws IOException {
        // Written to the same configured location the detector reads from.
        String profilesPath = TexterraConfigurationFactory.getConfiguration()
                .getStringProperty(CybozuLanguageDetector.class, "profilesPath");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(modelFile(profilesPath)))) {
            for (String languageTag : languageTags) {
                // Each entry is named by the bare language tag, as the profile resources are.
                zip.putNextEntry(new ZipEntry(languageTag));
                try (InputStream profile = ClasspathUtils.getResourceAsStream("profiles/" + languageTag)) {
                    profile.transferTo(zip);
                }
                // Every entry is closed before the next one is opened.
                zip.closeEntry();
            }
        }
    }

    /**
     * Russian training documents with the pronoun types that the pronoun wrapper adds to the tagger's
     * output.
     */
    private static List<INLPDocument> withPronounTypes(NLPDocumentOptions options, List<INLPDocument> documents) {
        PronounPOSTagger pronounTagger = new WrapperPronounPOSTaggerProvider(new PersistentPOSTaggerProvider())
                .get(options).getAnnotator();
        List<INLPDocument> result = new ArrayList<>(documents.size());
        for (INLPDocument document : documents) {
            List<IAnnotation> annotations = new ArrayList<>(pronounTagger.annotate(document));
            annotations.addAll(document.getAnnotations(Sentence.class));
            annotations.addAll(document.getAnnotations(IToken.class));
            annotations.addAll(document.getAnnotations(Lemma.class));
            result.add(document.withoutAnnotations().withAnnotations(annotations));
        }
        return result;
    }

    private static String modelName(Class<?> provider) {
        return TexterraConfigurationFactory.getConfiguration().getStringProperty(provider, MODEL_NAME);
    }

    /**
     * The file a model at the given classpath location is written to, under {@code texterra.models.dir}
     * as the models IO does.
     */
    private static File modelFile(String resourceName) throws IOException {
        // Relative to the working directory when texterra.models.dir is unset.
        File file = new File(System.getProperty("texterra.models.dir", "."), resourceName);
        // Creates the language subdirectory before the stream opens, which would fail without it.
        Files.createDirectories(file.getParentFile().toPath());
        return file;
    }

    /**
     * Saves the Russian tagger through the provider's own models IO, as the node the provider loads.
     */
    private static final class POSTaggerWriter extends PersistentPOSTaggerProvider {
        /**
         * Required because the provider class is Serializable.
         */
        private static final long serialVersionUID = 1L;

        /**
         * Uses the provider's own node dependencies, so the saved node matches what the provider
         * builds.
         */
        void write(NLPDocumentOptions options, POSTagger tagger) {
            set(options, new PipelineNode<>(getNodeDependencies(), tagger));
        }
    }
}
