/*
 * Drives the knowledge-base REST resources and the term, disambiguation and keyconcepts pipelines
 * through one shared server, started before all tests and closed after them. Small helpers prefix
 * "/texterra" to each path, assert the status with the path and body in the message, and return
 * the body. The tests then pick the body apart with regular expressions for XML and with Jackson
 * for JSON. Several similarity tests first take a value from the pairwise graph and check that
 * another resource reports the same number or a weighted mix of such numbers. The graph thus
 * serves as the reference for summed, toVirtualArticle and betweenVirtualArticles.
 */
package ru.galrivex.texterra.core.rest.ekb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import ru.galrivex.texterra.cli.ServerProcess;

/**
 * /walker, /similarity, /representation and the pipelines term, disambiguation and keyconcepts
 * through the running server, over the knowledge base of stubs/kbm (enwiki: 10 Java (programming
 * language), 11 Python, 12 JVM, 14 Java (island), 17 Coffee, 20 Moscow, 30 New York City, 31 York,
 * ...; ruwiki: 110 Java, 111 Python, 120 Москва, 124 Париж, ...).
 */
class KnowledgeBaseServerTest {

    private static ServerProcess server;

    @BeforeAll
    static void start() throws Exception {
        server = ServerProcess.start();
    }

    @AfterAll
    static void stop() throws Exception {
        server.close();
    }

    /**
     * GETs default to XML answers.
     */
    private static String get(String path, int status) throws Exception {
        return get(path, "application/xml", status);
    }

    private static String getJson(String path) throws Exception {
        return get(path, "application/json", 200);
    }

    /**
     * Every GET goes through here, with the "/texterra" prefix added.
     */
    private static String get(String path, String accept, int status) throws Exception {
        return checked(path, server.get("/texterra" + path, accept), status);
    }

    /**
     * POSTs always ask for JSON and expect 200.
     */
    private static String post(String path, String contentType, String body) throws Exception {
        return checked(path, server.post("/texterra" + path, contentType, body, "application/json"), 200);
    }

    private static String checked(String path, HttpResponse<String> response, int status) {
        assertEquals(status, response.statusCode(), path + " -> " + response.body());
        return response.body();
    }

    /**
     * Returns capture group 1 of every match in order, so each regex passed in needs one capturing
     * group.
     */
    private static List<String> all(String regex, String text) {
        List<String> found = new ArrayList<>();
        Matcher matcher = Pattern.compile(regex).matcher(text);
        while (matcher.find()) {
            found.add(matcher.group(1));
        }
        return found;
    }

    /**
     * Collects the numbers between <tag> and </tag>; for example "<weight>0.5</weight>" gives 0.5.
     */
    private static List<Double> numbers(String tag, String xml) {
        List<Double> found = new ArrayList<>();
        all("<" + tag + ">([^<]*)</" + tag + ">", xml).forEach(value -> found.add(Double.valueOf(value)));
        return found;
    }

    /** Upper-triangular rows of a similarity graph of concepts given in the order of their positions. */
    private static List<double[]> graph(String concepts) throws Exception {
        // For three concepts, row 0 holds their similarities to the second and third, and row 1 to
        // the third. Because [^<]+ skips an empty last row, n concepts give n-1 rows.
        String xml = get("/similarity/" + concepts + "/graph", 200);
        List<double[]> rows = new ArrayList<>();
        for (String row : all("<double length=\"\\d+\">([^<]+)</double>", xml)) {
            // Row values are separated by a comma and optional whitespace.
            rows.add(List.of(row.split(",\\s*")).stream().mapToDouble(Double::parseDouble).toArray());
        }
        return rows;
    }

    @Test
    void kbNames() throws Exception {
        // The knowledge-base names come back in this order.
        assertEquals(List.of("enwiki", "ruwiki"), all(">(\\w+)</object>", get("/walker/kbnames", 200)));
    }

    @Test
    void attributesInXmlInRequestOrder() throws Exception {
        // Two concepts from different knowledge bases; the answer keeps both the concept order and
        // the attribute order of the request.
        String xml = get("/walker/id=20:enwiki;id=120:ruwiki?attribute=title&attribute=definition"
                + "&attribute=coordinates&attribute=synonym&attribute=type&attribute=translation(ru)&attribute=url(ru)", 200);
        assertEquals(List.of("20", "120"), all("<id>(\\d+)</id>", xml));
        assertEquals(List.of("Moscow", "Москва"), all("TitleAttribute\">([^<]*)<", xml));
        assertTrue(xml.contains("The capital and largest city of Russia."), xml);
        // Both concepts share one latitude, so the list has two equal entries.
        assertEquals(List.of(55.7558, 55.7558), numbers("latitude", xml));
        assertEquals(List.of("Moskva", "Первопрестольная"), all("<synonym[^>]*>([^<]*)<", xml));
        assertEquals(List.of("REGULAR", "REGULAR"), all("TypeAttribute\">([^<]*)<", xml));
        // translation(ru) is answered in string elements, and both concepts translate to the same
        // Russian title.
        assertEquals(List.of("Москва", "Москва"), all("<string[^>]*>([^<]*)<", xml));
        assertEquals(List.of("https://ru.m.wikipedia.org/wiki/Москва", "https://ru.m.wikipedia.org/wiki/Москва"),
                all("<url[^>]*>([^<]*)<", xml));
    }

    @Test
    void attributesInJson() throws Exception {
        // The JSON answer is keyed by "ID:KB".
        JsonNode concept = new ObjectMapper().readTree(getJson(
                "/walker/id=14:enwiki?attribute=title&attribute=coordinates&attribute=type&attribute=url"))
                .get("14:enwiki");
        assertEquals("Java (island)", concept.get("title").asText());
        // Exact double equality holds because the value is parsed straight from the JSON number.
        assertEquals(-7.49, concept.get("coordinates").get(0).get("latitude").asDouble());
        assertEquals("REGULAR", concept.get("type").asText());
        assertEquals("https://en.m.wikipedia.org/wiki/Java_(island)", concept.get("url").asText());
    }

    @Test
    void neighboursWithAndWithoutFiltersAndChained() throws Exception {
        // The titles are sorted, so the server's neighbour order does not matter.
        assertEquals(List.of("Capitals in Europe", "Moskva River", "Russia"), sortedTitles("/walker/id=20:enwiki/neighbours"));
        // Other capitals in the category of Moscow: two category links away.
        assertEquals(List.of("Berlin", "Paris"), sortedTitles("/walker/id=20:enwiki/neighbours;linkType=category;"
                + "linkType=back_category;nodeType=regular;minDepth=2;maxDepth=2"));
        // Restricting the node type to category over one or two category links leaves only the
        // category itself.
        assertEquals(List.of("Capitals in Europe"),
                sortedTitles("/walker/id=20:enwiki/neighbours;linkType=category;nodeType=category;minDepth=1;maxDepth=2"));
        // Neighbours of Moscow's neighbours: Moscow, Paris, Berlin, Volga and Rivers of Europe.
        assertEquals("<size>5</size>", get("/walker/id=20:enwiki/neighbours/neighbours/size", 200).trim());
    }

    private static List<String> sortedTitles(String path) throws Exception {
        // Pulls every "title" field out of the JSON text with a regex instead of parsing it.
        List<String> titles = all("\"title\":\"([^\"]*)\"", getJson(path + "?attribute=title"));
        // sort(null) uses natural String order.
        titles.sort(null);
        return titles;
    }

    @Test
    void badConceptsAndFiltersGive400() throws Exception {
        // A malformed id is answered with 400 and a message naming the expected form "<ID:KB>".
        assertTrue(get("/walker/id=x:enwiki?attribute=title", 400).contains("<ID:KB>"));
        // An unknown id is answered with 400 and a message naming that concept.
        assertTrue(get("/walker/id=999:enwiki?attribute=title", 400).contains("999:enwiki"));
        get("/walker/id=20:enwiki/neighbours;linkType=category", 400);
        get("/similarity/id=10:enwiki/graph", 400);
    }

    @Test
    void graphFollowsTheGivenLinkWeights() throws Exception {
        // Three concepts give two rows: row 0 compares 10 with 11 and 14, row 1 compares 11 with
        // 14.
        List<double[]> max = graph("id=10:enwiki;id=11:enwiki;id=14:enwiki;linkWeight=MAX");
        assertEquals(2, max.size());
        // The two languages link each other; the island shares no neighbour with either.
        assertTrue(max.get(0)[0] > 0);
        // max.get(0)[1] is 10 against 14, and max.get(1)[0] is 11 against 14.
        assertEquals(0.0, max.get(0)[1]);
        assertEquals(0.0, max.get(1)[0]);
        // Java and Python link each other with see-also both ways, which MAX and MIN weigh differently.
        assertNotEquals(max.get(0)[0], graph("id=10:enwiki;id=11:enwiki;linkWeight=MIN").get(0)[0]);
    }

    @Test
    void similarNeighboursPaged() throws Exception {
        // Similar concepts among the neighbours of 10, summed over links.
        String all = get("/similarity/id=10:enwiki;linkWeight=SUM/similar/neighbours", 200);
        List<String> ids = all("<id>(\\d+)</id>", all);
        // The ids are sorted as strings, so "1" precedes "11".
        assertEquals(List.of("1", "11", "12", "13"), ids.stream().sorted().toList());
        List<Double> weights = numbers("weight", all);
        // The first three weights are non-increasing, so results come most similar first.
        assertTrue(weights.get(0) >= weights.get(1) && weights.get(1) >= weights.get(2), all);
        // offset=1 and limit=2 yield the second and third entries of the full list.
        assertEquals(ids.subList(1, 3), all("<id>(\\d+)</id>",
                get("/similarity/id=10:enwiki;linkWeight=SUM/similar/neighbours?offset=1&limit=2", 200)));
    }

    @Test
    void similarAmongAllAndAmongFiltered() throws Exception {
        String prefix = "/similarity/id=10:enwiki;linkWeight=AVG/similar/all";
        String all = get(prefix, 200);
        List<String> ids = all("<id>(\\d+)</id>", all);
        // Four candidates in all.
        assertEquals(4, ids.size(), all);
        // NUMBER(2) keeps the top two; PORTION(0.5) keeps half of four, the same two.
        assertEquals(ids.subList(0, 2), all("<id>(\\d+)</id>", get(prefix + "?among=NUMBER(2)", 200)));
        assertEquals(ids.subList(0, 2), all("<id>(\\d+)</id>", get(prefix + "?among=PORTION(0.5)", 200)));
        double third = numbers("weight", all).get(2);
        // With the threshold set to the third weight, the answer here holds the first three
        // entries.
        assertEquals(ids.subList(0, 3), all("<id>(\\d+)</id>", get(prefix + "?among=SIMILARITY(" + third + ")", 200)));
    }

    @Test
    void summedWeighsTheContext() throws Exception {
        // Row 0 holds [similarity of 10 to 11, similarity of 10 to 12].
        double[] row = graph("id=10:enwiki;id=11:enwiki;id=12:enwiki;linkWeight=MIN").get(0);
        List<Double> summed = numbers("sim",
                get("/similarity/id=10:enwiki;id=14:enwiki;linkWeight=MIN/summed/id=11:enwiki;idw=12:enwiki:0.5", 200));
        assertEquals(2, summed.size());
        // A weighted mean: with similarities 0.6 and 0.3, (0.6 + 0.5 × 0.3) / 1.5 = 0.5.
        assertEquals((row[0] + 0.5 * row[1]) / 1.5, summed.get(0), 1e-9);
        // 14 shares nothing with the context, so its entry is exactly 0.
        assertEquals(0.0, summed.get(1));
    }

    @Test
    void toVirtualArticle() throws Exception {
        double similarity = graph("id=10:enwiki;id=11:enwiki;linkWeight=MIN").get(0)[0];
        List<Double> relatedness = numbers("rel",
                get("/similarity/id=10:enwiki;id=14:enwiki;linkWeight=MIN/toVirtualArticle/id=11:enwiki", 200));
        assertEquals(2, relatedness.size());
        // A virtual article of the single concept 11 is as related to 10 as the pairwise
        // similarity under MIN.
        assertEquals(similarity, relatedness.get(0), 1e-9);
        assertEquals(0.0, relatedness.get(1));
    }

    @Test
    void betweenVirtualArticles() throws Exception {
        double similarity = graph("id=10:enwiki;id=11:enwiki;linkWeight=MIN").get(0)[0];
        String path = "/similarity/id=10:enwiki;linkWeight=MIN/betweenVirtualArticles/";
        // The first element text of the answer is the similarity of 10 to a virtual article of 11.
        assertEquals(similarity, Double.parseDouble(all(">([^<]+)<", get(path + "id=11:enwiki", 200)).get(0)), 1e-9);
        // The answer for 20 and 21 against 10 is the text "0.0".
        assertEquals("0.0", all(">([^<]+)<", get(path + "id=20:enwiki;id=21:enwiki", 200)).get(0));
    }

    /**
     * Offsets: "Java" 0-4, "New York" 13-21, "New York City" 13-26, the first "York" 17-21 and the
     * second "York" 35-39.
     */
    private static final String TEXT = "Java runs in New York City, not in York.";

    private static List<String> spans(JsonNode annotations, String alias) {
        return spans(annotations.get(alias));
    }

    /**
     * Turns each annotation into "start-end", keeping the answer's order.
     */
    private static List<String> spans(JsonNode annotations) {
        List<String> spans = new ArrayList<>();
        annotations.forEach(a -> spans.add(a.get("start").asInt() + "-" + a.get("end").asInt()));
        return spans;
    }

    @Test
    void termsOfAJsonDocument() throws Exception {
        // TEXT holds no quotes or backslashes, so plain concatenation builds valid JSON.
        JsonNode annotations = new ObjectMapper().readTree(post("/representation/terms", "application/json",
                "{\"text\":\"" + TEXT + "\"}")).get("annotations");
        // "New York City", "New York" and "York" are candidates; the longest is the term.
        assertEquals(List.of("0-4", "13-21", "13-26", "17-21", "35-39"), spans(annotations, "term-candidate"));
        assertEquals(List.of("0-4", "13-26", "35-39"), spans(annotations, "term"));
        // The first commonness annotation belongs to "Java" and lists four meanings.
        JsonNode java = annotations.get("commonness").get(0).get("value");
        assertEquals(4, java.size());
        double total = 0;
        for (JsonNode meaning : java) {
            total += meaning.get("commonness").asDouble();
        }
        // The commonness values of one term's meanings add up to 1.
        assertEquals(1.0, total, 1e-9);
        // The info-measure of "Java" (index 0) is below 1, while that of the last "York" (index 4)
        // is exactly 1.
        assertTrue(annotations.get("info-measure").get(0).get("value").asDouble() < 1.0);
        assertEquals(1.0, annotations.get("info-measure").get(4).get("value").asDouble());
    }

    @Test
    void allTermsOfPlainText() throws Exception {
        // Plain text with an explicit UTF-8 charset.
        JsonNode annotations = new ObjectMapper().readTree(post("/representation/allTerms", "text/plain; charset=utf-8",
                TEXT)).get("annotations");
        // allTerms keeps all five candidates as terms, each with a commonness annotation.
        assertEquals(List.of("0-4", "13-21", "13-26", "17-21", "35-39"), spans(annotations, "term"));
        assertEquals(5, annotations.get("commonness").size());
    }

    /**
     * Offsets: "Java" 0-4, "New York City" 13-26, "Python" 28-34.
     */
    private static final String PIPELINE_TEXT = "Java runs in New York City. Python is popular too.";

    /** The annotations of one kind that a pipeline answers, in JSON or XML. */
    private static String pipeline(String name, String alias, String text, String accept) throws Exception {
        // The query asks for annotations of the given alias; the readers then take only that
        // alias's field.
        return checked(name, server.postText("/texterra/nlp/" + name + "?filtering=KEEPING&class=" + alias, text, accept), 200);
    }

    private static JsonNode pipeline(String name, String alias, String text) throws Exception {
        // Returns the JSON array under annotations.<alias>.
        return new ObjectMapper().readTree(pipeline(name, alias, text, "application/json")).get("annotations").get(alias);
    }

    /** "ID=VALUE" for each concept of an XML answer followed by a number, in the answer's order. */
    private static List<String> conceptNumbers(String xml) {
        // Captures from the id digits to the number after the concept, then removes everything
        // between </id> and <double>.
        // "<id>30</id><kbname>enwiki</kbname></concept><double>1.0</double>" becomes "30=1.0";
        // (?s) lets the removal span newlines.
        return all("<id>(\\d+</id>\\s*<kbname>\\w+</kbname>\\s*</concept>\\s*<double>[^<]+)</double>", xml).stream()
                .map(found -> found.replaceAll("</id>(?s).*<double>", "=")).toList();
    }

    @Test
    void termFramesHoldTheMeaningsWithTheirCommonness() throws Exception {
        JsonNode frames = pipeline("term", "frame", PIPELINE_TEXT);
        // Frames for "Java", "New York City" and "Python".
        assertEquals(List.of("0-4", "13-26", "28-34"), spans(frames));
        JsonNode java = frames.get(0).get("value");
        // The four meanings of "Java", in answer order.
        assertEquals(List.of("10", "14", "17", "110"), all("\"id\":(\\d+)", java.toString()));
        // Java (programming language): title 1 and synonym 0.6 of the 4.1 that "Java" weighs in all.
        assertEquals(1.6 / 4.1, java.get(0).get("commonness").asDouble(), 1e-9);
        String xml = pipeline("term", "frame", PIPELINE_TEXT, "application/xml");
        // The XML lists every frame's meanings: four for "Java", one for "New York City" and two
        // for "Python".
        assertEquals(List.of("10", "14", "17", "110", "30", "11", "111"), all("<id>(\\d+)</id>", xml));
        // subList(4, 7) holds the meanings of "New York City" and "Python" with their commonness.
        assertEquals(List.of("30=1.0", "11=0.6", "111=0.4"), conceptNumbers(xml).subList(4, 7));
    }

    @Test
    void disambiguationTakesTheMostCommonMeaning() throws Exception {
        List<String> concepts = new ArrayList<>();
        // Each phrase is recorded as "start:id:kb".
        pipeline("disambiguation", "disambiguated-phrase", PIPELINE_TEXT).forEach(p -> concepts.add(
                p.get("start").asInt() + ":" + p.get("value").get("id").asText() + ":" + p.get("value").get("kb-name").asText()));
        // The phrases at 0, 13 and 28 resolve to concepts 10, 30 and 11.
        assertEquals(List.of("0:10:enwiki", "13:30:enwiki", "28:11:enwiki"), concepts);
        assertEquals(List.of("10", "30", "11"), all("<id>(\\d+)</id>",
                pipeline("disambiguation", "disambiguated-phrase", PIPELINE_TEXT, "application/xml")));
    }

    @Test
    void keyconceptsWeighTheConceptNamedTwiceAbove() throws Exception {
        // Each weight equals the number of times its concept is named: Python twice and the city
        // once.
        assertEquals(Map.of("11", 2.0, "30", 1.0), keyconcepts("Python is popular in New York City. Python is easy."));
        assertEquals(Map.of("120", 2.0, "124", 1.0), keyconcepts("Москва большая. Париж красивый. Москва древняя."));
        // The XML pairs are sorted before comparing, so the answer's order does not matter.
        List<String> xml = conceptNumbers(pipeline("keyconcepts", "keyconcepts", "Python and New York City. Python.", "application/xml"));
        assertEquals(List.of("11=2.0", "30=1.0"), xml.stream().sorted().toList());
    }

    private static Map<String, Double> keyconcepts(String text) throws Exception {
        JsonNode annotations = pipeline("keyconcepts", "keyconcepts", text);
        // A document yields exactly one keyconcepts annotation, holding all weighted concepts.
        assertEquals(1, annotations.size());
        Map<String, Double> weights = new TreeMap<>();
        annotations.get(0).get("value").forEach(w -> weights.put(w.get("concept").get("id").asText(), w.get("weight").asDouble()));
        return weights;
    }
}
