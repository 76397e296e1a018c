/*
 * Checks the coreference pipeline end to end on a freshly started server. Each text is posted as a
 * form field twice, once asking for JSON and once for XML, and each answer is reduced to the same
 * sorted set of strings. Antecedents appear as their plain text and anaphors as
 * "anaphor>antecedent", with every span cut out of the posted text by its offsets. The sets are
 * compared with each other and with literal expectations, so a single assertion covers both
 * formats.
 */
package ru.galrivex.texterra.cli;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.http.HttpResponse;
import java.util.Set;
import java.util.TreeSet;


import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * The coreference pipeline (the stand-in stubs/coreference on the named entities, tags and lemmas)
 * answers from the running server, in XML and JSON, for English and Russian text.
 */
class CoreferenceServerTest {

    @Test
    void pronounsPointToTheNearestFittingEntityInXmlAndJson() throws Exception {
        String en = "John Smith lives in London. He works at Microsoft.";
        String ru = "Иван Петров живет в Москве. Он работает в Газпроме.";
        try (ServerProcess server = ServerProcess.start()) {
            // Only the person appears as an antecedent; the place and the organization get no
            // entry because no pronoun refers to them.
            assertEquals(Set.of("John Smith", "He>John Smith"), fromJson(server, en));
            // Comparing the formats against each other, not against a literal, checks that XML and
            // JSON carry the same spans.
            assertEquals(fromJson(server, en), fromXml(server, en));
            assertEquals(Set.of("Иван Петров", "Он>Иван Петров"), fromXml(server, ru));
            assertEquals(fromXml(server, ru), fromJson(server, ru));
            // "it" skips the person, "him" the organization.
            assertEquals(Set.of("John Smith", "Microsoft", "It>Microsoft", "him>John Smith"),
                fromJson(server, "John Smith works at Microsoft. It pays him well."));
            // A text without a pronoun yields no coreference annotation at all, not even for the
            // named person or place.
            assertEquals(Set.of(), fromJson(server, "John Smith lives in London."));
        }
    }

    /** Each antecedent as its text, each anaphor as "anaphor>antecedent". */
    private static Set<String> fromJson(ServerProcess server, String text) throws Exception {
        // A TreeSet makes the answer's annotation order irrelevant and collapses repeated entries
        // before the comparison with Set.of.
        Set<String> result = new TreeSet<>();
        // path() yields a missing node for an absent key, and iterating it gives no elements, so
        // an answer without a coreference list produces an empty set instead of throwing.
        for (JsonNode c : new ObjectMapper().readTree(post(server, text, "application/json")).path("annotations").path("coreference")) {
            // Only anaphors carry a "value" holding the antecedent's offsets; antecedents have
            // none, so null selects the plain-text form.
            JsonNode antecedent = c.get("value");
            result.add(span(text, c.get("start").asInt(), c.get("end").asInt()) + (antecedent == null ? ""
                : ">" + span(text, antecedent.get("start").asInt(), antecedent.get("end").asInt())));
        }
        return result;
    }

    private static Set<String> fromXml(ServerProcess server, String text) throws Exception {
        String body = post(server, text, "application/xml");
        NodeList annotations = ServerProcess.xmlAnnotations(body);
        Set<String> result = new TreeSet<>();
        for (int i = 0; i < annotations.getLength(); i++) {
            Element c = (Element) annotations.item(i);
            // Keeps only annotations whose class name contains ".anaphora."; every other
            // annotation class in the XML is skipped.
            if (!c.getAttribute("class").contains(".anaphora.")) continue;
            // Nested start/end elements follow the annotation's own, so item(1) is the antecedent's.
            Element antecedent = (Element) c.getElementsByTagName("antecedent").item(0);
            // For "He", item(0) gives the pronoun's own offsets and item(1) the nested
            // antecedent's, producing "He>" followed by the person's name.
            result.add(span(text, c, 0) + (antecedent == null ? "" : ">" + span(text, c, 1)));
        }
        return result;
    }

    private static String post(ServerProcess server, String text, String accept) throws Exception {
        HttpResponse<String> response = server.postText("/texterra/nlp/coreference", text, accept);
        // The body is used as the assertion message, so a failing status shows the server's error
        // text.
        assertEquals(200, response.statusCode(), response.body());
        return response.body();
    }

    private static String span(String text, Element annotation, int index) {
        return span(text, Integer.parseInt(annotation.getElementsByTagName("start").item(index).getTextContent()),
            Integer.parseInt(annotation.getElementsByTagName("end").item(index).getTextContent()));
    }

    private static String span(String text, int start, int end) {
        // Offsets are Java string indices, start inclusive and end exclusive. In the English text,
        // start 28 and end 30 give "He".
        return text.substring(start, end);
    }
}
