/*
 * Posts one English and one Russian sentence to the named-entity pipeline of a started server and
 * compares the entities found, as a map from covered text to tag, with the expected map. One test
 * uses the default server, the other starts it with the CLI option "-s person", under which only
 * person entities come back.
 */
package ru.galrivex.texterra.cli;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

class NamedEntityServerTest {

    private static final String EN = "John Smith met the engineers of Microsoft in Paris.";
    private static final String RU = "Иван Петров встретил сотрудников Газпрома в Москве.";

    @Test
    void namedEntityPipelineFindsPersonsPlacesAndOrganizations() throws Exception {
        try (ServerProcess server = ServerProcess.start()) {
            assertEquals(Map.of("John Smith", "PERSON", "Microsoft", "ORGANIZATION", "Paris", "LOCATION"),
                entities(server, EN));
            // The Russian keys are the inflected forms exactly as they appear in the sentence,
            // because each key is the substring at the annotation's offsets.
            assertEquals(Map.of("Иван Петров", "PERSON", "Газпрома", "ORGANIZATION", "Москве", "LOCATION"),
                entities(server, RU));
        }
    }

    @Test
    void personScopeFindsPersonsOnly() throws Exception {
        // Each test starts its own server because the scope option is fixed when the server
        // starts.
        try (ServerProcess server = ServerProcess.start("-s", "person")) {
            assertEquals(Map.of("John Smith", "PERSON"), entities(server, EN));
            assertEquals(Map.of("Иван Петров", "PERSON"), entities(server, RU));
        }
    }

    /** Text of each named entity the server finds, with its tag. */
    private static Map<String, String> entities(ServerProcess server, String text) throws Exception {
        var response = server.postText("/texterra/nlp/namedentity", text, "application/json");
        assertEquals(200, response.statusCode(), response.body());
        // A TreeMap compares equal to Map.of regardless of order. If two entities covered the same
        // text, the later tag would overwrite the earlier one.
        Map<String, String> result = new TreeMap<>();
        for (JsonNode entity : new ObjectMapper().readTree(response.body()).path("annotations").path("named-entity")) {
            // path("value").path("tag").asText() gives an empty string for a missing tag rather
            // than throwing, so a tagless entity fails the comparison instead of the parse.
            result.put(text.substring(entity.get("start").asInt(), entity.get("end").asInt()),
                entity.path("value").path("tag").asText());
        }
        return result;
    }
}
