/*
 * Tests the REST server's plain endpoints against one server process shared by every test, started
 * in @BeforeAll and closed in @AfterAll, so no test may stop it. It covers the usage texts at the
 * base and pipeline paths, and a pipeline answering XML by default and JSON on request. It also
 * covers the 404 and 500 answers for unknown or unprovided pipelines, and the batch endpoint that
 * takes a JSON array of documents with language, domain and tweet query parameters and rejects bad
 * values with 400.
 */
package ru.galrivex.texterra.cli;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The REST server as {@code server start} runs it with the shipped configuration. */
class TexterraRESTServerTest {
    /**
     * Two paragraphs split by a blank line. "First paragraph." spans 0 to 16, the two newlines
     * take 16 and 17, and "Second one." runs from 18 to 29.
     */
    private static final String TEXT = "First paragraph.\n\nSecond one.";
    private static final String XML = "application/xml", JSON = "application/json";
    private static ServerProcess server;

    @BeforeAll
    static void start() throws Exception {
        server = ServerProcess.start();
    }

    @AfterAll
    static void stop() throws Exception {
        server.close();
    }

    @Test
    void usageTexts() throws Exception {
        assertEquals("Texterra REST API InterfaceSelector is here", server.get("/texterra/").body());
        assertEquals("Please choose pipeline.", server.get("/texterra/nlp").body());
    }

    @Test
    void pipelineAnswersXmlDocumentAndJsonOnRequest() throws Exception {
        HttpResponse<String> xml = server.postText("/texterra/nlp/paragraph", TEXT, "*/*");
        assertEquals(200, xml.statusCode(), xml.body());
        assertTrue(xml.headers().firstValue("Content-Type").orElse("").startsWith(XML));
        String body = xml.body().strip();
        assertTrue(body.startsWith("<NLP-document>") && body.endsWith("</NLP-document>"), body);
        // Splitting on the class marker gives one piece more than its occurrences when it is not
        // at the very end, so length minus one counts the Paragraph annotations: 2.
        assertEquals(2, body.split("class=\"ru.galrivex.texterra.core.nlp.datamodel.Paragraph\"").length - 1, body);

        // The JSON is compared as an exact string, which pins field order and the escaped
        // newlines.
        assertEquals("{\"text\":\"First paragraph.\\n\\nSecond one.\",\"annotations\":{\"paragraph\":"
            + "[{\"start\":0,\"end\":16},{\"start\":18,\"end\":29}]}}",
            server.postText("/texterra/nlp/paragraph", TEXT, JSON).body());
    }

    @Test
    void pipelineErrors() throws Exception {
        // Both an unknown pipeline name and an unknown parameter in parentheses give 404.
        assertEquals(404, server.postText("/texterra/nlp/nosuch", TEXT, "*/*").statusCode());
        assertEquals(404, server.postText("/texterra/nlp/paragraph(x)", TEXT, "*/*").statusCode());

        // No module in the code provides stop words: a mapped error, no stack trace.
        HttpResponse<String> noModule = server.post("/texterra/nlp?targetType=stop-word", JSON, "[{\"text\":\"A.\"}]", JSON);
        assertEquals(500, noModule.statusCode());
        assertEquals("{\"message\":\"There are no specified pipeline node providers for class "
            + "ru.galrivex.texterra.core.nlp.datamodel.StopWord annotation type\"}", noModule.body());
    }

    @Test
    void batchTakesAndAnswersJson() throws Exception {
        // The first document "A.\n\nB." yields paragraphs 0-2 and 4-6, the second "C." yields 0-2,
        // and the answers keep document order.
        HttpResponse<String> paragraphs = server.post(
            "/texterra/nlp?targetType=paragraph&language=en&domain=news&tweet=false", JSON,
            "[{\"text\":\"A.\\n\\nB.\"},{\"text\":\"C.\"}]", JSON);
        assertEquals(200, paragraphs.statusCode());
        assertEquals("[{\"text\":\"A.\\n\\nB.\",\"annotations\":{\"paragraph\":[{\"start\":0,\"end\":2},"
            + "{\"start\":4,\"end\":6}]}},{\"text\":\"C.\",\"annotations\":{\"paragraph\":[{\"start\":0,\"end\":2}]}}]",
            paragraphs.body());

        assertEquals("[{\"text\":\"see http://x.org now\",\"annotations\":{\"url\":[{\"start\":4,\"end\":16}]}}]",
            server.post("/texterra/nlp?targetType=url&tweet=true&language=en", JSON,
                "[{\"text\":\"see http://x.org now\"}]", JSON).body());
    }

    @Test
    void batchRejectsBadLanguageAndTargetType() throws Exception {
        String docs = "[{\"text\":\"x\"}]";
        // The bad value is echoed in a JSON message with status 400.
        HttpResponse<String> language = server.post("/texterra/nlp?targetType=paragraph&language=xx", JSON, docs, JSON);
        assertEquals(400, language.statusCode());
        assertEquals("{\"message\":\"'xx' is not a valid language code.\"}", language.body());

        // An unknown targetType gets the same kind of 400 message.
        HttpResponse<String> target = server.post("/texterra/nlp?targetType=bogus", JSON, docs, JSON);
        assertEquals(400, target.statusCode());
        assertEquals("{\"message\":\"'bogus' is not a valid annotation type.\"}", target.body());
    }
}
