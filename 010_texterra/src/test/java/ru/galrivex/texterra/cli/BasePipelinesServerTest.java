/*
 * Starts one server process for all tests and posts raw text to /texterra/nlp/<pipeline>, asking
 * for XML or JSON through the Accept header. XML answers are checked by counting annotation class
 * attributes or looking for substrings. JSON answers go through the annotations helper, which
 * reduces each annotation to its covered text plus an optional value. The tests cover language,
 * paragraph, sentence, token, POS, lemma, spelling and twitter detection in English and Russian,
 * and the batch endpoint with tweet targets.
 */
package ru.galrivex.texterra.cli;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The base pipelines (004's TexterraToolsBaseModule with its shipped models) and the spelling
 * pipelines (004's TexterraToolsSpellingModule) answer from the running server, in XML and JSON,
 * for English and Russian text.
 */
class BasePipelinesServerTest {

    private static final String XML = "application/xml";
    private static final String JSON = "application/json";
    private static final String EN = "John Smith lives in London. He works at a large company.";
    /**
     * The Russian text has „“ quotes, which the token test expects as separate tokens.
     */
    private static final String RU = "Он видит ее. Сестра купила лампу „Заря“.";
    /** Ordinary sentences outside the training corpora. */
    private static final String EN_FOX = "The quick brown fox jumped over two lazy dogs.";
    private static final String RU_CATS = "Кошки спят на окне. Дети читают интересные книги.";

    /**
     * Shared by every test: started once before all of them and closed after the last.
     */
    private static ServerProcess server;

    @BeforeAll
    static void start() throws Exception {
        server = ServerProcess.start();
    }

    @AfterAll
    static void stop() throws Exception {
        server.close();
    }

    private static String post(String pipeline, String text, String accept) throws Exception {
        // Any status other than 200 fails, with the response body as the failure message.
        HttpResponse<String> response = server.postText("/texterra/nlp/" + pipeline, text, accept);
        assertEquals(200, response.statusCode(), response.body());
        return response.body();
    }

    /** The annotations of one type in a JSON document, each as its text and, if any, "/" value. */
    private static List<String> annotations(JsonNode document, String type) {
        // Start and end are character offsets into the document text. A value that is an object
        // contributes its tag field ("lives/VBZ"), any other value its text ("лампу/лампа"), and a
        // missing value adds nothing (a sentence is just its text).
        String text = document.get("text").asText();
        List<String> result = new ArrayList<>();
        for (JsonNode annotation : document.path("annotations").path(type)) {
            JsonNode value = annotation.get("value");
            result.add(text.substring(annotation.get("start").asInt(), annotation.get("end").asInt())
                    + (value == null ? "" : "/" + (value.isObject() ? value.get("tag").asText() : value.asText())));
        }
        return result;
    }

    private static List<String> json(String pipeline, String text, String type) throws Exception {
        return annotations(new ObjectMapper().readTree(post(pipeline, text, JSON)), type);
    }

    private static int count(String xml, String annotationClass) {
        // Splitting with limit -1 keeps trailing empty pieces, so pieces minus one is the number
        // of matches: two Paragraph attributes give three pieces, so 2. The class name may carry a
        // subpackage, as in "spelling.SpellingCorrectionToken".
        return xml.split("class=\"ru.galrivex.texterra.core.nlp.datamodel." + annotationClass + "\"", -1).length - 1;
    }

    @Test
    void language() throws Exception {
        assertTrue(post("language", EN, XML).contains("class=\"ru.galrivex.texterra.utils.language.EnglishLanguage\""));
        // The language annotation covers the whole text and its value is the language code.
        assertEquals(Arrays.asList(RU + "/ru"), json("language", RU, "language"));
    }

    @Test
    void paragraph() throws Exception {
        // A single newline already yields two paragraphs here; the Russian case uses a blank line.
        assertEquals(2, count(post("paragraph", "John lives in London.\nHe works there.", XML), "Paragraph"));
        assertEquals(Arrays.asList("Он видит ее.", "Сестра купила лампу."),
                json("paragraph", "Он видит ее.\n\nСестра купила лампу.", "paragraph"));
    }

    @Test
    void sentence() throws Exception {
        assertEquals(Arrays.asList("John Smith lives in London.", "He works at a large company."),
                json("sentence", EN, "sentence"));
        assertEquals(2, count(post("sentence", RU, XML), "Sentence"));
    }

    @Test
    void token() throws Exception {
        // The quotes „“ are split off by SpecialSymbolDetacher.
        assertEquals(Arrays.asList("Он", "видит", "ее", ".", "Сестра", "купила", "лампу", "„", "Заря", "“", "."),
                json("token", RU, "token"));
        // John Smith lives in London . He works at a large company . gives 6 + 7 = 13 tokens.
        assertEquals(13, count(post("token", EN, XML), "Token"));
    }

    @Test
    void pos() throws Exception {
        assertEquals(Arrays.asList("John/NNP", "Smith/NNP", "lives/VBZ", "in/IN", "London/NNP", "./DOT",
                        "He/OTHER", "works/VBZ", "at/IN", "a/DT", "large/JJ", "company/NN", "./DOT"),
                json("pos", EN, "pos-token"));
        String russian = post("pos", RU, XML);
        // These checks look for the tail of the class attribute and the element's text, so they
        // match the Russian tag set and the case value as serialized.
        assertTrue(russian.contains("SynTagRusPOSTag\">S</pos-tag>"), russian);
        assertTrue(russian.contains("characters.Case\">Accusative<"), russian);
        // "он" and "ее" are pronouns for PronounPOSTagger.
        assertEquals(2, russian.split("characters.Pronoun\">PERSONAL<", -1).length - 1, russian);
        // PennPOSTag has no CD: "two" is OTHER.
        assertEquals(Arrays.asList("The/DT", "quick/JJ", "brown/JJ", "fox/NN", "jumped/VBD", "over/IN", "two/OTHER",
                "lazy/JJ", "dogs/NNS", "./DOT"), json("pos", EN_FOX, "pos-token"));
        // Only the first sentence's five tokens are compared.
        assertEquals(Arrays.asList("Кошки/S", "спят/V", "на/PR", "окне/S", "./PUNCT"),
                json("pos", RU_CATS, "pos-token").subList(0, 5));
    }

    @Test
    void lemma() throws Exception {
        // "лампу" and "works" are not in the training corpora.
        List<String> russian = json("lemma", RU, "lemma");
        assertTrue(russian.containsAll(Arrays.asList("ее/она", "купила/купить", "лампу/лампа")), russian.toString());
        String english = post("lemma", EN, XML);
        // Lemmas show up in XML as String-valued value elements.
        assertTrue(english.contains("<value class=\"java.lang.String\">live</value>"), english);
        assertTrue(english.contains("<value class=\"java.lang.String\">work</value>"), english);
        assertEquals(Arrays.asList("The/the", "quick/quick", "brown/brown", "fox/fox", "jumped/jump", "over/over",
                "two/two", "lazy/lazy", "dogs/dog", "./."), json("lemma", EN_FOX, "lemma"));
        // Irregular forms must be mapped: was to be, had to have, written to write.
        List<String> letters = json("lemma", "She was reading the letters that her sisters had written.", "lemma");
        assertTrue(letters.containsAll(Arrays.asList("was/be", "reading/read", "letters/letter", "sisters/sister",
                "had/have", "written/write")), letters.toString());
        assertEquals(Arrays.asList("Кошки/кошка", "спят/спать", "на/на", "окне/окно", "./.", "Дети/ребенок",
                "читают/читать", "интересные/интересный", "книги/книга", "./."), json("lemma", RU_CATS, "lemma"));
    }

    @Test
    void tweetConstructsThroughBatch() throws Exception {
        String tweet = "Loving the new #Texterra release by @galrivex :) see http://example.com/a?b=1 now! Great day.";
        // The batch endpoint takes a JSON array of documents, here one object with a text field;
        // tweet=true and the repeated targetType parameters select the outputs, and the answer is
        // an array whose first element is this document.
        HttpResponse<String> response = server.post("/texterra/nlp?tweet=true&targetType=hashtag&targetType=user-mention"
                        + "&targetType=url&targetType=emoticon&targetType=token&targetType=sentence",
                JSON, "[" + new ObjectMapper().writeValueAsString(new ObjectMapper().createObjectNode().put("text", tweet)) + "]",
                JSON);
        assertEquals(200, response.statusCode(), response.body());
        JsonNode document = new ObjectMapper().readTree(response.body()).get(0);
        assertEquals(Arrays.asList("#Texterra"), annotations(document, "hashtag"));
        assertEquals(Arrays.asList("@galrivex"), annotations(document, "user-mention"));
        assertEquals(Arrays.asList(":)"), annotations(document, "emoticon"));
        assertEquals(Arrays.asList("http://example.com/a?b=1"), annotations(document, "url"));
        // The URL is also a single token, not split at its punctuation.
        assertTrue(annotations(document, "token").contains("http://example.com/a?b=1"));
        // The whole tweet must come back as a single sentence despite "now!" and "Great day."
        assertEquals(Arrays.asList(tweet), annotations(document, "sentence"));
    }

    @Test
    void spellingCorrection() throws Exception {
        // The correctly spelled words (I, this, much, see, you) get no correction.
        assertEquals(Arrays.asList("realy/really", "liek/like", "sooo/so", "2morrow/tomorrow", "m8/mate"),
                json("spellingcorrection", "I realy liek this sooo much, see you 2morrow m8", "spelling-correction-token"));
        // The slang dictionary comes before the typos ("thx" is also one letter from "the"); a word
        // with a digit is not corrected by dropping the digit.
        String english = post("spellingcorrection", "We recieved the package at 5pm, thx", XML);
        // Exactly two corrections are expected: "recieved" and "thx".
        assertEquals(2, count(english, "spelling.SpellingCorrectionToken"), english);
        assertTrue(english.contains(">received</value>") && english.contains(">thanks</value>"), english);
        String russian = post("spellingcorrection", RU, XML);
        // Russian text must be recognized as Russian and get no corrections at all.
        assertTrue(russian.contains("RussianLanguage") && count(russian, "spelling.SpellingCorrectionToken") == 0, russian);
    }

    @Test
    void twitterDetection() throws Exception {
        // One request must give hashtag, mention, URL, emoticon and spelling correction together.
        String tweet = "Loving the new #Texterra release by @galrivex :) realy great, see http://example.com/a?b=1";
        JsonNode document = new ObjectMapper().readTree(post("twitterdetection", tweet, JSON));
        assertEquals(Arrays.asList("#Texterra"), annotations(document, "hashtag"));
        assertEquals(Arrays.asList("@galrivex"), annotations(document, "user-mention"));
        assertEquals(Arrays.asList("http://example.com/a?b=1"), annotations(document, "url"));
        assertEquals(Arrays.asList(":)"), annotations(document, "emoticon"));
        assertEquals(Arrays.asList("realy/really"), annotations(document, "spelling-correction-token"));
        String xml = post("twitterdetection", tweet, XML);
        // In XML each of the five annotation classes must occur exactly once.
        for (String type : Arrays.asList("Hashtag", "UserMention", "URL", "Emoticon", "spelling.SpellingCorrectionToken")) {
            assertEquals(1, count(xml, type), type + " in " + xml);
        }
    }
}
