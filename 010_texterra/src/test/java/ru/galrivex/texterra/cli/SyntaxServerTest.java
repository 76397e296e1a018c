/*
 * Posts an English and a Russian sentence to the syntax pipeline and turns each answer, JSON or
 * XML, into one string of "token>head:type" entries in answer order, with the root written as
 * "token>ROOT". Equal strings from both formats show they hold the same tokens, heads and relation
 * types. The literal expected strings fix the parse of each sentence, each language with its own
 * relation labels.
 */
package ru.galrivex.texterra.cli;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.List;


import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * The syntax pipeline (007's TexterraToolsSyntaxModule with its shipped MaltParser models, on the
 * base models' tokens, tags and lemmas) answers from the running server, in XML and JSON, for
 * English and Russian text.
 */
class SyntaxServerTest {

    @Test
    void syntaxLinksEveryTokenToItsHeadInXmlAndJson() throws Exception {
        String en = "My brother bought a new book.";
        String ru = "Мама читает новую книгу.";
        try (ServerProcess server = ServerProcess.start()) {
            // Every token, the final period included, gets one relation; subject, object and
            // punctuation all hang on the verb.
            assertEquals("My>brother:poss brother>bought:nsubj bought>ROOT a>book:det new>book:amod"
                + " book>bought:dobj .>bought:punct", fromJson(server, en));
            // Unlike the set-based tests, this compares joined lists, so the two formats must also
            // list relations in the same order.
            assertEquals(fromJson(server, en), fromXml(server, en));
            assertEquals("Мама>читает:предик читает>ROOT новую>книгу:опред книгу>читает:1-компл"
                + " .>читает:PUNC", fromXml(server, ru));
            assertEquals(fromXml(server, ru), fromJson(server, ru));
        }
    }

    /** The relations of the answer as "token>head:type" (the root as "token>ROOT") in text order. */
    private static String fromJson(ServerProcess server, String text) throws Exception {
        JsonNode doc = new ObjectMapper().readTree(post(server, text, "application/json"));
        List<String> relations = new ArrayList<>();
        for (JsonNode relation : doc.get("annotations").get("syntax-relation")) {
            // The root relation has no parent field, so get returns null and selects the ROOT
            // form.
            JsonNode parent = relation.get("value").get("parent");
            // The root entry carries no relation type, whatever the answer holds for it.
            relations.add(span(text, relation.get("start").asInt(), relation.get("end").asInt()) + ">" + (parent == null
                ? "ROOT" : span(text, parent.get("start").asInt(), parent.get("end").asInt())
                + ":" + relation.get("value").get("type").asText()));
        }
        return String.join(" ", relations);
    }

    private static String fromXml(ServerProcess server, String text) throws Exception {
        String body = post(server, text, "application/xml");
        NodeList annotations = ServerProcess.xmlAnnotations(body);
        List<String> relations = new ArrayList<>();
        for (int i = 0; i < annotations.getLength(); i++) {
            Element relation = (Element) annotations.item(i);
            // Only annotations whose class ends in ".SyntaxRelation" are kept.
            if (!relation.getAttribute("class").endsWith(".SyntaxRelation")) continue;
            // A missing parent-token element marks the root.
            Element parent = (Element) relation.getElementsByTagName("parent-token").item(0);
            // span(text, relation) takes the first start and end below the relation, which relies
            // on its own offsets preceding those nested in parent-token. span(text, parent) reads
            // the head's offsets.
            relations.add(span(text, relation) + ">" + (parent == null ? "ROOT"
                : span(text, parent) + ":" + relation.getElementsByTagName("relation-type").item(0).getTextContent()));
        }
        return String.join(" ", relations);
    }

    private static String post(ServerProcess server, String text, String accept) throws Exception {
        HttpResponse<String> response = server.postText("/texterra/nlp/syntax", text, accept);
        assertEquals(200, response.statusCode(), response.body());
        return response.body();
    }

    private static String span(String text, Element annotation) {
        // Reads the first start and end descendants of the element, parsing their text as
        // character offsets.
        return span(text, Integer.parseInt(annotation.getElementsByTagName("start").item(0).getTextContent()),
            Integer.parseInt(annotation.getElementsByTagName("end").item(0).getTextContent()));
    }

    private static String span(String text, int start, int end) {
        return text.substring(start, end);
    }
}
