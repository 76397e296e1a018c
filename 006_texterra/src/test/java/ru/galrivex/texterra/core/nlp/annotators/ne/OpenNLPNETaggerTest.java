/*
 * Checks that OpenNLPNETagger, built from three shipped English name finder models keyed by the
 * entity value each one yields, finds a person, a location and an organization in a two-sentence
 * document. The document helper lays down sentence and token annotations itself from
 * space-separated words, so the tagger sees exactly the test's tokenization and no tokenizer runs.
 * Results are gathered as text to tag and compared as one map.
 */
package ru.galrivex.texterra.core.nlp.annotators.ne;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import opennlp.tools.namefind.TokenNameFinderModel;

import org.junit.jupiter.api.Test;

import ru.galrivex.texterra.core.nlp.datamodel.IAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.NLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.Sentence;
import ru.galrivex.texterra.core.nlp.datamodel.Token;
import ru.galrivex.texterra.core.nlp.datamodel.ne.LocationNamedEntity;
import ru.galrivex.texterra.core.nlp.datamodel.ne.NamedEntityToken;
import ru.galrivex.texterra.core.nlp.datamodel.ne.OrganizationNamedEntity;
import ru.galrivex.texterra.core.nlp.datamodel.ne.PersonNamedEntity;

class OpenNLPNETaggerTest {

    @Test
    void shippedEnglishModelsTagTheEntitiesOfEachSentence() throws Exception {
        // The assertion expects the PERSON, LOCATION and ORGANIZATION tags for the matching
        // models' finds, so each key decides the tag its model's entities carry.
        OpenNLPNETagger tagger = new OpenNLPNETagger(Map.of(
            PersonNamedEntity.PERSON, model("ner-person.bin"),
            LocationNamedEntity.LOCATION, model("ner-location.bin"),
            OrganizationNamedEntity.ORGANIZATION, model("ner-organization.bin")));
        INLPDocument doc = document("Mary Johnson flew to Berlin .", "She met the managers of Apple .");

        // Keyed by entity text, so two finds with the same text would collapse into one entry; map
        // equality ignores order.
        Map<String, String> found = new TreeMap<>();
        for (NamedEntityToken entity : tagger.annotate(doc)) {
            found.put(entity.getText(), entity.getValue().getTag());
        }
        assertEquals(Map.of("Mary Johnson", "PERSON", "Berlin", "LOCATION", "Apple", "ORGANIZATION"), found);
    }

    private static TokenNameFinderModel model(String name) throws Exception {
        // Models come from the classpath under /models/en/, and the stream is closed once the
        // model has been read.
        try (InputStream in = OpenNLPNETaggerTest.class.getResourceAsStream("/models/en/" + name)) {
            return new TokenNameFinderModel(in);
        }
    }

    /** Sentences of tokens split by single spaces, joined by a space. */
    private static INLPDocument document(String... sentences) {
        INLPDocument doc = new NLPDocument(String.join(" ", sentences));
        List<IAnnotation> annotations = new ArrayList<>();
        // Running character offset: for "Mary Johnson flew to Berlin ." the words land at [0,4),
        // [5,12) … [28,29), and start ends at 30, which is where the second sentence begins after
        // the joining space.
        int start = 0;
        for (String sentence : sentences) {
            // The sentence end is taken from start before the word loop advances it.
            annotations.add(new Sentence(doc, start, start + sentence.length()));
            for (String word : sentence.split(" ")) {
                annotations.add(new Token(doc, start, start + word.length()));
                start += word.length() + 1;
            }
        }
        return doc.withAnnotations(annotations);
    }
}
