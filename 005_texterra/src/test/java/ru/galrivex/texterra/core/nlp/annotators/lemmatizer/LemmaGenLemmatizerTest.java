/*
 * Trains a lemmatizer on a corpus from the test resources, passes it through Java serialization
 * and back, and checks the lemmas it gives for a hand-tagged Russian sentence. The helper `tagged`
 * joins the words into the document text and adds a token and a POS token for each word. The test
 * then adds the lemmatizer's annotations to that document and compares the Lemma values in token
 * order.
 */
package ru.galrivex.texterra.core.nlp.annotators.lemmatizer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.SerializationUtils;
import org.junit.jupiter.api.Test;

import ru.galrivex.texterra.core.nlp.annotators.lemmatizer.wordProcessors.CompositeProcessor;
import ru.galrivex.texterra.core.nlp.annotators.lemmatizer.wordProcessors.PunctuationProcessor;
import ru.galrivex.texterra.core.nlp.annotators.lemmatizer.wordProcessors.ToLowerCaseProcessor;
import ru.galrivex.texterra.core.nlp.datamodel.IAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.Lemma;
import ru.galrivex.texterra.core.nlp.datamodel.NLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.NLPDocumentHelper;
import ru.galrivex.texterra.core.nlp.datamodel.Token;
import ru.galrivex.texterra.core.nlp.datamodel.pos.POSTokenFactory;
import ru.galrivex.texterra.core.nlp.datamodel.pos.ruscorpora.RuscorporaPOSTagFactory;
import ru.galrivex.texterra.core.nlp.datasets.lemma.ruscorpora.LemmaGenDatasetReader;

class LemmaGenLemmatizerTest {

    /** Words of "word/TAG" pairs separated by single spaces, each with a token and a POS token. */
    static INLPDocument tagged(String taggedText) {
        // POS tokens use the same Ruscorpora tag factory that the dataset reader gets below, so
        // tags such as S, V and ADV are built the same way in training and in the test.
        POSTokenFactory posTokens = new POSTokenFactory(new RuscorporaPOSTagFactory());
        StringBuilder text = new StringBuilder();
        List<String[]> pairs = new ArrayList<>();
        for (String pair : taggedText.split(" ")) {
            // Index 0 is taken as the word and index 1 as the tag, so "Папа,/S" gives ["Папа,",
            // "S"]. A word must contain neither '/' nor ' '.
            pairs.add(pair.split("/"));
            // Each word is followed by one space, so "рыбу/S реки/S" yields the text "рыбу реки "
            // with a trailing space.
            text.append(pairs.get(pairs.size() - 1)[0]).append(' ');
        }
        INLPDocument doc = new NLPDocument(text.toString());
        List<IAnnotation> annotations = new ArrayList<>();
        // Offsets are rebuilt from the same pairs: рыбу gets [0,4), start moves to 5, and реки
        // gets [5,9).
        int start = 0;
        for (String[] pair : pairs) {
            Token token = new Token(doc, start, start + pair[0].length());
            annotations.add(token);
            annotations.add(posTokens.createPOSToken(token, pair[1]));
            start = token.getEnd() + 1;
        }
        return doc.withAnnotations(annotations);
    }

    @Test
    void lemmatizesUnseenFormsByTheRulesLearnedForTheirTag() throws Exception {
        // The corpus is the "/lemmagen" directory on the test classpath.
        File corpus = new File(getClass().getResource("/lemmagen").toURI());
        // The preprocessing strips punctuation and lower-cases, which is how "Папа," and "Быстро"
        // are expected to come out as "папа" and "быстро".
        LemmaGenLemmatizer lemmatizer = new LemmaGenLemmatizerTrainer(
                new CompositeProcessor(new PunctuationProcessor(), new ToLowerCaseProcessor()))
                .train(new LemmaGenDatasetReader(corpus, new RuscorporaPOSTagFactory()).read());
        // The round trip means the assertions run on a deserialized copy, so the trained model
        // must be Serializable.
        lemmatizer = SerializationUtils.roundtrip(lemmatizer);

        // рыбу, реки, дороги, играл, играла are unseen; Люди is a learned exception; быстро has a
        // tag the model never saw, so it is only preprocessed; "Папа," loses its comma.
        INLPDocument doc = tagged("рыбу/S реки/S дороги/S Люди/S играл/V играла/V Быстро/ADV Папа,/S");
        assertEquals(List.of("рыба", "река", "дорога", "человек", "играть", "играть", "быстро", "папа"),
                NLPDocumentHelper.getValues(doc.withAnnotations(lemmatizer.annotate(doc)).getAnnotations(Lemma.class)));
    }
}
