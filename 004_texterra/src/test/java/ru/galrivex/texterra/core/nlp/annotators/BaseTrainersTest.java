/*
 * Each test reads a language's training corpus, trains one of the project's trainers on it and
 * checks the tokens or tags produced for a sentence the corpus does not hold. The corpus path is
 * relative, so the tests need the module directory as their working directory. The POS tests build
 * their input with tokenized, so only the tagger under test, not a trained tokenizer, decides the
 * result.
 */
package ru.galrivex.texterra.core.nlp.annotators;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import com.google.common.collect.Iterables;

import org.junit.jupiter.api.Test;

import ru.galrivex.texterra.core.nlp.annotators.pos.hierarchical.POSTaggerAnnotatorTrainer;
import ru.galrivex.texterra.core.nlp.annotators.pos.opennlp.OpenNLPPOSTaggerTrainer;
import ru.galrivex.texterra.core.nlp.annotators.token.SpaceSeparatingTokenizer;
import ru.galrivex.texterra.core.nlp.annotators.token.opennlp.OpenNLPTokenizerTrainer;
import ru.galrivex.texterra.core.nlp.datamodel.IAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.NLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.Sentence;
import ru.galrivex.texterra.core.nlp.datamodel.pos.POSToken;
import ru.galrivex.texterra.tools.nlp.base.datamodel.pos.DefaultMorphPropertiesTagFactories;
import ru.galrivex.texterra.tools.nlp.base.models.TrainingCorpus;
import ru.galrivex.texterra.utils.language.EnglishLanguage;
import ru.galrivex.texterra.utils.language.ITexterraLanguage;
import ru.galrivex.texterra.utils.language.RussianLanguage;

/**
 * The project's trainers learn from the shipped corpus and the result annotates new text.
 */
class BaseTrainersTest {

    /**
     * Shared language instances pick the corpus file and the tag factory for each test.
     */
    private static final ITexterraLanguage EN = new EnglishLanguage();
    private static final ITexterraLanguage RU = new RussianLanguage();

    /**
     * With the tag "en" this reads src/main/training/en.txt. The language's tag factory parses the
     * morphological tags written in the corpus.
     */
    private static List<INLPDocument> corpus(ITexterraLanguage language) throws IOException {
        return TrainingCorpus.read(Paths.get("src/main/training", language.getLanguageTag() + ".txt"),
                DefaultMorphPropertiesTagFactories.getDefaultMorphPropertiesTagFactory(language));
    }

    /** OpenNLP's default parameters drop features seen fewer than 5 times, as the model builder knows. */
    private static Iterable<INLPDocument> fiveTimes(List<INLPDocument> documents) {
        // A lazy view over five references to one list, so nothing is copied. A feature seen once
        // in the corpus is counted 5 times and so passes the cut-off.
        return Iterables.concat(Collections.nCopies(5, documents));
    }

    /** One sentence over the whole text, tokens split at spaces. */
    private static INLPDocument tokenized(String text) {
        INLPDocument document = new NLPDocument(text);
        // Copied into a mutable list so the sentence can be added to the tokens.
        List<IAnnotation> annotations = new ArrayList<>(new SpaceSeparatingTokenizer().annotate(document));
        annotations.add(new Sentence(document));
        // The returned document carries the annotations, and it is the one the taggers must
        // receive.
        return document.withAnnotations(annotations);
    }

    /**
     * Keeps the collection's order, so the comparison with the expected list also checks token
     * order.
     */
    private static List<String> tags(Collection<POSToken> posTokens) {
        return posTokens.stream().map(posToken -> posToken.getValue().getTag()).collect(Collectors.toList());
    }

    @Test
    void openNLPTokenizerTrainerSplitsPunctuationAndClitics() throws IOException {
        // The expected list shows the trained model splitting "didn't" into "did" and "n't" and
        // detaching the comma and the final period.
        INLPDocument document = new NLPDocument("Anna didn't find the old bridge, she said.");
        assertEquals(Arrays.asList("Anna", "did", "n't", "find", "the", "old", "bridge", ",", "she", "said", "."),
                new OpenNLPTokenizerTrainer(EN).train(fiveTimes(corpus(EN))).annotate(document).stream()
                        .map(token -> token.getValue()).collect(Collectors.toList()));
    }

    @Test
    void openNLPPOSTaggerTrainerTagsNewSentenceWithPennTags() throws IOException {
        // Ten tags for the ten space-separated tokens, where the final "." gets the tag "DOT" from
        // the tag factory.
        assertEquals(Arrays.asList("DT", "JJ", "NN", "VBD", "VBG", "IN", "DT", "JJ", "NN", "DOT"),
                tags(new OpenNLPPOSTaggerTrainer(DefaultMorphPropertiesTagFactories.getDefaultMorphPropertiesTagFactory(EN), EN)
                        .train(fiveTimes(corpus(EN)))
                        .annotate(tokenized("The small cat was sleeping on the old roof ."))));
    }

    /**
     * This trainer takes the Russian corpus as read, without the fivefold repetition used for the
     * OpenNLP trainers.
     */
    @Test
    void posTaggerAnnotatorTrainerTagsKnownAndUnknownWordsWithMorphProperties() throws IOException {
        // "лампу" is not in the corpus: the classifiers tag it from its suffix and context.
        assertEquals(Arrays.asList("S_ОД_ИМ_ЖЕН_ЕД", "V_ЖЕН_ИЗЪЯВ_ЕД_ПРОШ", "A_ВИН_ЖЕН_ЕД", "S_НЕОД_ВИН_ЖЕН_ЕД", "PUNCT"),
                tags(new POSTaggerAnnotatorTrainer().train(corpus(RU))
                        .annotate(tokenized("Мама купила новую лампу ."))));
    }
}
