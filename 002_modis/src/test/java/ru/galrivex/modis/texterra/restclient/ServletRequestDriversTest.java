/*
 * Runs each Texterra request driver against a local HTTP server. The server parses the multipart
 * body and records the method, the path with its query and the form fields, then answers "ok". The
 * tests compare the recorded requests with the exact expected list and check that a refused
 * connection becomes a TexterraException. The server and its log are rebuilt for each test.
 */
package ru.galrivex.modis.texterra.restclient;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import ru.galrivex.modis.texterra.TexterraException;

/** Stands in for the remote servlet: records each request and answers "ok". */
class ServletRequestDriversTest {

    /**
     * Takes each part's field name from its name="..." header, skips any further header lines up
     * to the blank line, then lazily takes the value up to the CRLF before the next boundary's
     * dashes; DOTALL lets a value span lines.
     */
    private static final Pattern PART = Pattern.compile(
            "name=\"(\\w+)\"\r\n(?:[^\r\n]+\r\n)*\r\n(.*?)\r\n--", Pattern.DOTALL);

    private HttpServer server;
    private String baseUrl;
    /**
     * A concurrent list, since the handler adds entries on the server's threads while the test
     * thread reads them.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();

    @BeforeEach
    void startServer() throws Exception {
        // Port 0 makes the system pick a free loopback port; the real one is read back for
        // baseUrl.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // Insertion order keeps fields in body order, so the recorded text reads e.g.
            // {text=again, num=all}.
            Map<String, String> parts = new LinkedHashMap<>();
            Matcher part = PART.matcher(body);
            while (part.find()) {
                parts.put(part.group(1), part.group(2));
            }
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + parts);
            // Every request gets status 200 and the body "ok", which each test reads back from the
            // driver's stream.
            byte[] answer = "ok".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/texterra";
    }

    @AfterEach
    void stopServer() {
        server.stop(0);
    }

    /**
     * Reads the whole answer as UTF-8 and closes the stream afterwards.
     */
    private static String read(InputStream answer) throws Exception {
        try (answer) {
            return new String(answer.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    void driversPostTextToTheirServlets() throws Exception {
        KeywordExtractionDriver keywords = new KeywordExtractionDriver(baseUrl, "ru");
        assertEquals("ok", read(keywords.annotateText("Москва, столица", 5)));
        assertEquals("ok", read(keywords.annotateText("again")));
        assertEquals("ok", read(new TermMeaningsRequestDriver(baseUrl, "en").annotateText("term")));
        assertEquals("ok", read(new WikifymeRequestDriver(baseUrl, "pt br").annotateText("wiki")));

        // Without a count the keywords driver sends num=all; the language goes into the query,
        // with the space in "pt br" sent as '+', and the Cyrillic text arrives intact.
        assertEquals(List.of(
                "POST /texterra/keywords?lang=ru {text=Москва, столица, num=5}",
                "POST /texterra/keywords?lang=ru {text=again, num=all}",
                "POST /texterra/termmeanings?lang=en {text=term}",
                "POST /texterra/wikifyme?lang=pt+br {text=wiki}"), requests);
    }

    @Test
    void refusedConnectionGivesTexterraException() throws Exception {
        int port;
        // Binds a free port and closes it at once, so nothing listens there and the driver's
        // connection is refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = socket.getLocalPort();
        }
        TermMeaningsRequestDriver driver = new TermMeaningsRequestDriver("http://127.0.0.1:" + port, "en");

        TexterraException e = assertThrows(TexterraException.class, () -> driver.annotateText("text"));
        assertEquals("Connection to Texterra Servlet was refused.", e.getMessage());
    }
}
