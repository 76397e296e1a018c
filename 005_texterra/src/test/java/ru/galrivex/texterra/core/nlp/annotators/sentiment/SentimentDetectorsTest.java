/*
 * Trains a subjectivity detector and a polarity detector from a small file with one document per
 * line, then labels three new texts. Labelling runs tokenization, subjectivity and polarity in
 * that order. Both detectors use the same setup: a ContextFeatureExtractor over all document
 * tokens with token-form features, fed to a LibLinear logistic-regression trainer. Polarity
 * training sees only documents that carry a subjectivity annotation. The test expects an objective
 * text to get neither annotation.
 */
package ru.galrivex.texterra.core.nlp.annotators.sentiment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import de.bwaldvogel.liblinear.SolverType;
import ru.galrivex.ml.featureextractors.IFeatureExtractor;
import ru.galrivex.ml.liblinear.classification.LibLinearClassifierTrainer;
import ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.AveragingFeatureExtractor;
import ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.ContextFeatureExtractor;
import ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.annotations.tokens.TokenFormFeatureExtractor;
import ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.documents.contextextractors.DocumentContextExtractor;
import ru.galrivex.texterra.core.nlp.annotators.ml.pipelines.PredictionPipelineTrainer;
import ru.galrivex.texterra.core.nlp.annotators.sentiment.polarity.PolarityDetector;
import ru.galrivex.texterra.core.nlp.annotators.sentiment.polarity.PolarityDetectorTrainer;
import ru.galrivex.texterra.core.nlp.annotators.sentiment.subjectivity.SubjectivityDetector;
import ru.galrivex.texterra.core.nlp.annotators.sentiment.subjectivity.SubjectivityDetectorTrainer;
import ru.galrivex.texterra.core.nlp.annotators.token.SpaceSeparatingTokenizer;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.IToken;
import ru.galrivex.texterra.core.nlp.datamodel.NLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.SentimentPolarity;
import ru.galrivex.texterra.core.nlp.datamodel.SentimentPolarity.Direction;
import ru.galrivex.texterra.core.nlp.datamodel.SentimentSubjectivity;
import ru.galrivex.texterra.core.nlp.datasets.AnnotatingDatasetReader;
import ru.galrivex.texterra.core.nlp.datasets.FilteringDatasetReader;
import ru.galrivex.texterra.core.nlp.datasets.IDatasetReader;
import ru.galrivex.texterra.core.nlp.datasets.sentiment.LineByLineSentimentDatasetReader;
import ru.galrivex.texterra.core.nlp.pipelines.IPipeline;

class SentimentDetectorsTest {

    /**
     * The same tokenization is used on training documents and on new text, so features are built
     * from identical tokens.
     */
    private static final IPipeline TOKENIZE = doc -> doc.withAnnotations(new SpaceSeparatingTokenizer().annotate(doc));

    /**
     * JUnit creates this directory before the test and removes it afterwards.
     */
    @TempDir
    Path dir;

    /**
     * The label type L lets one factory serve both detectors. The supplier builds a new trainer
     * each time it is called.
     */
    private static <L> PredictionPipelineTrainer<INLPDocument, L> bagOfWords() {
        IFeatureExtractor<INLPDocument> words = new ContextFeatureExtractor<>(
                new DocumentContextExtractor<>(IToken.class), new AveragingFeatureExtractor<>(new TokenFormFeatureExtractor()));
        return new PredictionPipelineTrainer<>(words, () -> new LibLinearClassifierTrainer<L>(SolverType.L2R_LR, 10, 0.01));
    }

    @Test
    void detectorsTrainedOnLabelledLinesLabelNewText() throws Exception {
        File lines = dir.resolve("sentiment.txt").toFile();
        // Each line starts with a score followed by the text. Lines scored 1 or 2 hold praise, -1
        // or -2 complaints, and 0 plain facts.
        Files.writeString(lines.toPath(), String.join("\n",
                "1 i love this great film", "2 \"wonderful acting and a great story\"", "1 great music",
                "-1 i hate this awful film", "-2 boring and awful story", "-1 terrible music",
                "0 the film lasts two hours", "0 the story is set in paris", "0 music by a local band"));
        // Every document read from the file is tokenized before training sees it.
        IDatasetReader data = new AnnotatingDatasetReader(new LineByLineSentimentDatasetReader(lines), TOKENIZE);

        // read() is called once per detector, so the file is read twice.
        SubjectivityDetector subjectivity = new SubjectivityDetectorTrainer(bagOfWords()).train(data.read());
        // The filter keeps only documents the reader gave a subjectivity annotation.
        PolarityDetector polarity = new PolarityDetectorTrainer(bagOfWords()).train(
                new FilteringDatasetReader(data, doc -> doc.hasAnnotations(SentimentSubjectivity.class)).read());

        INLPDocument good = label(subjectivity, polarity, "a great story");
        INLPDocument bad = label(subjectivity, polarity, "an awful film");
        INLPDocument neutral = label(subjectivity, polarity, "the film is set in rome");
        // get(0) needs at least one polarity annotation on the document.
        assertEquals(Direction.POSITIVE, good.getAnnotations(SentimentPolarity.class).get(0).getValue());
        assertEquals(Direction.NEGATIVE, bad.getAnnotations(SentimentPolarity.class).get(0).getValue());
        // An objective text gets neither annotation: polarity is only given to subjective texts.
        assertEquals(List.of(), neutral.getAnnotations(SentimentSubjectivity.class));
        assertEquals(List.of(), neutral.getAnnotations(SentimentPolarity.class));
        assertTrue(good.hasAnnotations(SentimentSubjectivity.class));
    }

    private static INLPDocument label(SubjectivityDetector subjectivity, PolarityDetector polarity, String text) {
        // traverse runs the pipeline, here only tokenization.
        INLPDocument doc = TOKENIZE.traverse(new NLPDocument(text));
        doc = doc.withAnnotations(subjectivity.annotate(doc));
        // Polarity runs on the document that already holds the subjectivity result. In the neutral
        // case it is expected to add nothing.
        return doc.withAnnotations(polarity.annotate(doc));
    }
}
