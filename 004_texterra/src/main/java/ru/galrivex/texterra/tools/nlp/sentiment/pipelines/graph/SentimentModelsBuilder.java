package ru.galrivex.texterra.tools.nlp.sentiment.pipelines.graph;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.bwaldvogel.liblinear.SolverType;

import ru.galrivex.ml.liblinear.classification.LibLinearClassifierTrainer;
import ru.galrivex.texterra.core.nlp.annotators.ml.pipelines.PredictionPipelineTrainer;
import ru.galrivex.texterra.core.nlp.annotators.sentiment.polarity.PolarityDetector;
import ru.galrivex.texterra.core.nlp.annotators.sentiment.polarity.PolarityDetectorTrainer;
import ru.galrivex.texterra.core.nlp.annotators.sentiment.subjectivity.SubjectivityDetector;
import ru.galrivex.texterra.core.nlp.annotators.sentiment.subjectivity.SubjectivityDetectorTrainer;
import ru.galrivex.texterra.core.nlp.datamodel.IAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.IToken;
import ru.galrivex.texterra.core.nlp.datamodel.IsTweet;
import ru.galrivex.texterra.core.nlp.datamodel.Language;
import ru.galrivex.texterra.core.nlp.datamodel.Lemma;
import ru.galrivex.texterra.core.nlp.datamodel.SentimentPolarity;
import ru.galrivex.texterra.core.nlp.datamodel.SentimentSubjectivity;
import ru.galrivex.texterra.core.nlp.datasets.sentiment.LineByLineSentimentDatasetReader;
import ru.galrivex.texterra.tools.nlp.base.pipelines.graph.TexterraToolsBaseModule;
import ru.galrivex.texterra.tools.nlp.datamodel.NLPDocumentOptions;
import ru.galrivex.texterra.tools.nlp.pipelines.graph.GraphPipeline;
import ru.galrivex.texterra.tools.nlp.pipelines.graph.GraphPipelineRegistry;
import ru.galrivex.texterra.tools.nlp.pipelines.graph.PipelineNode;
import ru.galrivex.texterra.tools.nlp.pipelines.graph.PipelineNodeDependencies;
import ru.galrivex.texterra.tools.nlp.sentiment.factories.SentimentFeatureExtractorFactory;
import ru.galrivex.texterra.utils.language.ITexterraLanguage;
import ru.galrivex.texterra.utils.language.TexterraLanguagesManager;

/**
 * Builds the models of {@link PersistentSubjectivityDetectorProvider} and
 * {@link PersistentPolarityDetectorProvider} for the given languages from the labelled lines
 * {@code <training folder>/sentiment/<language tag>.txt} (the format of
 * {@link LineByLineSentimentDatasetReader}: a label, a space and the text; 0 objective, a positive
 * label positive, a negative one negative). The texts get their tokens and lemmas from the base
 * pipeline as the sentiment pipelines of the program see them (as tweets). Models are saved under
 * {@code texterra.models.dir}, with the model names of the configuration.
 * <p>
 * Usage: {@code SentimentModelsBuilder <training folder> [<language tag>...]} (en and ru by default).
 */
public final class SentimentModelsBuilder {

    private static final String TRAINING_FOLDER = "sentiment";
    private static final List<String> DEFAULT_LANGUAGES = Arrays.asList("en", "ru");

    /**
     * Inverse regularization of the logistic regression; the averaged bag features are small
     * (1/length of the text), so it is large.
     */
    private static final double C = 100;

    /**
     * The registry holds only the base module, which supplies the tokens and lemmas the features
     * read.
     */
    private final GraphPipelineRegistry baseRegistry =
            new GraphPipelineRegistry(new GraphPipelineRegistry.Configuration().register(new TexterraToolsBaseModule()));

    public static void main(String[] args) {
        if (args.length < 1) {
            System.err.println("Usage: SentimentModelsBuilder <training folder> [<language tag>...]");
            // Exit code 2 signals wrong usage.
            System.exit(2);
        }
        // Tags after the folder replace the defaults; "data ru" builds only ru, from
        // data/sentiment/ru.txt.
        List<String> languageTags = args.length > 1 ? Arrays.asList(args).subList(1, args.length) : DEFAULT_LANGUAGES;
        SentimentModelsBuilder builder = new SentimentModelsBuilder();
        for (String languageTag : languageTags) {
            // Nothing is caught, so a failure for one language stops the languages after it.
            builder.build(TexterraLanguagesManager.getTexterraLanguage(languageTag),
                    new File(new File(args[0], TRAINING_FOLDER), languageTag + ".txt"));
        }
    }

    public void build(ITexterraLanguage language, File trainingFile) {
        // Language is the only option the providers require, so it alone keys the saved models.
        NLPDocumentOptions options = new NLPDocumentOptions().withOption(Language.class, language);
        List<INLPDocument> documents = read(language, trainingFile);
        // Subjectivity is trained on all documents; polarity only on those carrying a
        // SentimentSubjectivity annotation.
        List<INLPDocument> subjective = new ArrayList<>();
        for (INLPDocument document : documents) {
            if (document.hasAnnotations(SentimentSubjectivity.class)) {
                subjective.add(document);
            }
        }
        SubjectivityDetector subjectivity = new SubjectivityDetectorTrainer(this.<Boolean>trainer()).train(documents);
        PolarityDetector polarity = new PolarityDetectorTrainer(this.<SentimentPolarity.Direction>trainer()).train(subjective);
        // Soft dependencies on tokens and lemmas make the stored nodes run after the annotations
        // their features read.
        PipelineNodeDependencies words = new PipelineNodeDependencies().withSoftImplicitDependencies(IToken.class, Lemma.class);
        new PersistentSubjectivityDetectorProvider().set(options, new PipelineNode<>(words, subjectivity));
        // The polarity node also waits for SentimentSubjectivity, so it runs after the
        // subjectivity node.
        new PersistentPolarityDetectorProvider().set(options,
                new PipelineNode<>(words.withSoftImplicitDependencies(SentimentSubjectivity.class), polarity));
    }

    private <L> PredictionPipelineTrainer<INLPDocument, L> trainer() {
        // Each call gets its own extractor and a supplier of new liblinear trainers; L2R_LR is
        // L2-regularized logistic regression.
        return new PredictionPipelineTrainer<>(new SentimentFeatureExtractorFactory().create(),
                () -> new LibLinearClassifierTrainer<L>(SolverType.L2R_LR, C, 0.01));
    }

    /**
     * Reads the labelled texts with their tokens and lemmas.
     */
    private List<INLPDocument> read(ITexterraLanguage language, File trainingFile) {
        // The pipeline is built once per file. IsTweet true tokenizes the training texts as the
        // sentiment pipelines tokenize input, so features match at prediction time.
        GraphPipeline words = baseRegistry.getPipeline(new GraphPipelineRegistry.PipelineSpecification()
                .withTargets(IToken.class, Lemma.class)
                .withKnownOption(Language.class, language)
                .withKnownOption(IsTweet.class, true));
        List<INLPDocument> documents = new ArrayList<>();
        for (INLPDocument document : new LineByLineSentimentDatasetReader(trainingFile).read()) {
            // The pipeline's document holds only its targets; the labels stay on the read one.
            documents.add(document.withAnnotations(words.traverse(document).getAnnotations(IAnnotation.class)));
        }
        return documents;
    }
}
