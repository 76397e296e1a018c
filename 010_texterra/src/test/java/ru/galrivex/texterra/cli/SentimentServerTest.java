/*
 * Exercises the domain, subjectivity, polarity and domainpolarity pipelines on a started server,
 * reducing each answer to a sorted set printed like "[domain=movies, polarity=NEGATIVE,
 * subjectivity]". annotations() posts the same text twice, for JSON and for XML, builds that set
 * from the JSON with summary() and from the XML with its own loop, asserts the two agree and
 * returns the JSON set's string. Every expected string in the test therefore checks both formats
 * at once. A text posted without a domain is answered with "general", while the batch endpoint
 * passes domain=movies through.
 */
package ru.galrivex.texterra.cli;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.http.HttpResponse;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;


import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * The domain, subjectivity, polarity and domainpolarity pipelines (004's TexterraToolsSentimentModule
 * with its shipped models) answer from the running server, in XML and JSON, for English and Russian
 * texts that are not in the training data.
 */
class SentimentServerTest {

    /**
     * Each language has a subjective and an objective sentence; the same pairs serve the
     * subjectivity and the polarity checks.
     */
    private static final String EN_SUBJECTIVE = "I absolutely love this phone, it is wonderful!";
    private static final String EN_OBJECTIVE = "The train leaves at seven o'clock.";
    private static final String RU_SUBJECTIVE = "Этот фильм просто ужасен, я его ненавижу!";
    private static final String RU_OBJECTIVE = "Поезд отправляется в семь часов.";

    @Test
    void sentimentPipelinesAnswerInXmlAndJson() throws Exception {
        try (ServerProcess server = ServerProcess.start()) {
            assertEquals("[domain=general]", annotations(server, "domain", "Any text at all."));
            // The batch endpoint takes a JSON array of documents with the domain as a query
            // parameter and answers with an array. Only its first element is summarised, and no
            // XML comparison is made here.
            HttpResponse<String> movies = server.post("/texterra/nlp?targetType=domain&domain=movies",
                "application/json", "[{\"text\":\"Any text at all.\"}]", "application/json");
            assertEquals("[domain=movies]", summary(new ObjectMapper().readTree(movies.body()).get(0)).toString());

            assertEquals("[subjectivity]", annotations(server, "subjectivity", EN_SUBJECTIVE));
            // An objective text gets no annotation of these kinds, so its set prints as "[]".
            assertEquals("[]", annotations(server, "subjectivity", EN_OBJECTIVE));
            assertEquals("[subjectivity]", annotations(server, "subjectivity", RU_SUBJECTIVE));
            assertEquals("[]", annotations(server, "subjectivity", RU_OBJECTIVE));

            // Map.of rejects duplicate keys, so every text must differ. Its iteration order is
            // unspecified, which is harmless because each entry is asserted on its own.
            Map<String, String> polarities = Map.of(
                EN_SUBJECTIVE, "POSITIVE",
                "The hotel staff were friendly and the room was beautiful.", "POSITIVE",
                "The service was slow and the food tasted awful.", "NEGATIVE",
                RU_SUBJECTIVE, "NEGATIVE",
                "Отличный ресторан, очень вкусная еда и приятная атмосфера.", "POSITIVE",
                "Ужасная гостиница, грязный номер и грубый персонал.", "NEGATIVE");
            for (Map.Entry<String, String> text : polarities.entrySet()) {
                // The polarity pipeline answers with a subjectivity annotation next to the
                // polarity, so both appear in each expected set.
                assertEquals("[polarity=" + text.getValue() + ", subjectivity]", annotations(server, "polarity", text.getKey()));
            }
            // Objective texts get no polarity: it is given to subjective texts only.
            assertEquals("[]", annotations(server, "polarity", EN_OBJECTIVE));
            assertEquals("[]", annotations(server, "polarity", RU_OBJECTIVE));

            // The domain is given in parentheses after the pipeline name, and the answer carries
            // domain, polarity and subjectivity together.
            assertEquals("[domain=movies, polarity=NEGATIVE, subjectivity]", annotations(server,
                "domainpolarity(movies)", "The movie was boring and the acting was terrible."));
        }
    }

    /**
     * The domain, subjectivity and polarity annotations of the pipeline's answer, the same in JSON
     * and in XML.
     */
    private static String annotations(ServerProcess server, String pipeline, String text) throws Exception {
        Set<String> json = summary(new ObjectMapper().readTree(post(server, pipeline, text, "application/json")));
        // A second request for the same text, this time asking for XML, so the two formats come
        // from separate calls.
        NodeList xml = ServerProcess.xmlAnnotations(post(server, pipeline, text, "application/xml"));
        Set<String> fromXml = new TreeSet<>();
        for (int i = 0; i < xml.getLength(); i++) {
            Element annotation = (Element) xml.item(i);
            String type = annotation.getAttribute("class");
            // Annotations without a value element, such as subjectivity, get an empty value. The
            // value is otherwise the trimmed text of the first value element.
            String value = annotation.getElementsByTagName("value").getLength() == 0 ? ""
                : annotation.getElementsByTagName("value").item(0).getTextContent().trim();
            // Annotation classes are matched by name suffix, and any other class is ignored,
            // mirroring the default branch of summary().
            if (type.endsWith(".DomainAnnotation")) fromXml.add("domain=" + value);
            if (type.endsWith(".SentimentPolarity")) fromXml.add("polarity=" + value);
            if (type.endsWith(".SentimentSubjectivity")) fromXml.add("subjectivity");
        }
        // The input text is the assertion message, so a mismatch shows which text the two formats
        // disagree on.
        assertEquals(json, fromXml, text);
        return json.toString();
    }

    private static Set<String> summary(JsonNode document) {
        Set<String> result = new TreeSet<>();
        // fields() walks every entry under "annotations"; each value is an array holding the
        // annotations of one kind.
        for (Iterator<Map.Entry<String, JsonNode>> it = document.path("annotations").fields(); it.hasNext();) {
            Map.Entry<String, JsonNode> annotations = it.next();
            for (JsonNode annotation : annotations.getValue()) {
                switch (annotations.getKey()) {
                    // Domain and polarity add their value text, while subjectivity counts only by
                    // presence. Since the result is a set, two polarity annotations with the same
                    // value appear once.
                    case "domain", "polarity" -> result.add(annotations.getKey() + "=" + annotation.get("value").asText());
                    case "subjectivity" -> result.add("subjectivity");
                    // Any other annotation kind in the answer is ignored.
                    default -> { }
                }
            }
        }
        return result;
    }

    private static String post(ServerProcess server, String pipeline, String text, String accept) throws Exception {
        // The pipeline name becomes the last path segment, parentheses included.
        HttpResponse<String> response = server.postText("/texterra/nlp/" + pipeline, text, accept);
        assertEquals(200, response.statusCode(), response.body());
        return response.body();
    }
}
