/*
 * Starts the CLI as a separate Java process, using the test's own JVM and class path, with its
 * REST and admin servers on ports that were free just before. It then polls "server status"
 * through further CLI processes until the reply contains "started". The option list is kept so
 * every later CLI call (status, start, stop) runs with the same ports and extra options and so
 * reaches the same server. Requests go through one HTTP client to the REST port. close() stops the
 * server through the CLI, kills it if it lingers, and deletes the log file that captured its
 * output.
 */
package ru.galrivex.texterra.cli;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.NodeList;

/**
 * Test helper: runs {@code TexterraCLI} in its own JVM on free loopback ports, as a user runs it
 * from the README, and sends requests to its REST server.
 */
public final class ServerProcess implements AutoCloseable {

    /**
     * Property name prefixes for -S options; appending "port=" sets the port of each server.
     */
    private static final String REST = "ru.galrivex.texterra.cli.server.rest.TexterraRESTServer.";
    private static final String ADMIN = "ru.galrivex.texterra.cli.server.admin.TexterraAdminServer.";

    /**
     * Kept so cli() runs later commands with exactly the options the server was started with.
     */
    private final List<String> options;
    /**
     * Receives the server's combined output and error stream; it is read into the exception if
     * start fails.
     */
    private final Path log;
    private final Process process;
    // HTTP/1.1 as curl speaks it: the default HTTP/2 upgrade request makes Grizzly fail POSTs.
    private final HttpClient client = HttpClient.newBuilder().version(HttpClient.Version.HTTP_1_1)
        .connectTimeout(Duration.ofSeconds(5)).build();
    /** {@code http://127.0.0.1:PORT}: request paths start with the configured REST path. */
    public final String baseUri;

    private ServerProcess(List<String> options, Path log, Process process, String baseUri) {
        this.options = options;
        this.log = log;
        this.process = process;
        this.baseUri = baseUri;
    }

    /** Starts {@code server start} with the given extra CLI options and waits until it has started. */
    public static ServerProcess start(String... extraOptions) throws IOException, InterruptedException {
        // The REST port is kept to build baseUri, while the admin port is only passed to the CLI.
        int restPort = freePort();
        List<String> options = new ArrayList<>(Arrays.asList(
            "-S", REST + "port=" + restPort, "-S", ADMIN + "port=" + freePort()));
        options.addAll(Arrays.asList(extraOptions));
        Path log = Files.createTempFile("texterra-server", ".log");
        List<String> command = javaCommand(options);
        command.addAll(Arrays.asList("server", "start"));
        // Writing output to a file rather than a pipe means nothing in the test has to drain the
        // server's output while it runs.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(log.toFile()).start();
        ServerProcess server = new ServerProcess(options, log, process, "http://127.0.0.1:" + restPort);
        // A 120-second deadline measured with nanoTime, which is not affected by wall-clock
        // changes.
        long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(120);
        // Each check is a new CLI JVM. The loop ends once the output contains "started", as in
        // "Server has started".
        while (!server.cli("status").contains("started")) {
            // If the server died or the deadline passed, it is killed and the log is attached to
            // the exception.
            if (!process.isAlive() || System.nanoTime() > deadline) {
                process.destroyForcibly();
                throw new IllegalStateException("Server did not start:\n" + Files.readString(log));
            }
            Thread.sleep(300);
        }
        return server;
    }

    /** Runs one more {@code TexterraCLI ... server <command>} against this server; returns its output. */
    public String cli(String command) throws IOException, InterruptedException {
        // The same options as the server, so this command talks to this server's ports.
        List<String> line = javaCommand(options);
        line.addAll(Arrays.asList("server", command));
        Process p = new ProcessBuilder(line).redirectErrorStream(true).start();
        // The output is read to its end before waiting, so the child can never stall on a full
        // pipe. The waitFor result is not checked, and the output is returned either way.
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        p.waitFor(60, TimeUnit.SECONDS);
        return out;
    }

    public HttpResponse<String> get(String path) throws IOException, InterruptedException {
        return send(HttpRequest.newBuilder(URI.create(baseUri + path)).GET());
    }

    public HttpResponse<String> get(String path, String accept) throws IOException, InterruptedException {
        return send(HttpRequest.newBuilder(URI.create(baseUri + path)).header("Accept", accept).GET());
    }

    public HttpResponse<String> post(String path, String contentType, String body, String accept)
        throws IOException, InterruptedException {
        // The body is encoded as UTF-8, and the Accept header chooses the answer format.
        return send(HttpRequest.newBuilder(URI.create(baseUri + path)).header("Content-Type", contentType)
            .header("Accept", accept).POST(HttpRequest.BodyPublishers.ofString(body, StandardCharsets.UTF_8)));
    }

    /** POSTs the form field {@code text} to a pipeline, as {@code curl -d text=...} does. */
    public HttpResponse<String> postText(String path, String text, String accept) throws IOException, InterruptedException {
        // URL-encoding keeps spaces, punctuation and Cyrillic intact in the single form field
        // named "text".
        return post(path, "application/x-www-form-urlencoded",
            "text=" + java.net.URLEncoder.encode(text, StandardCharsets.UTF_8), accept);
    }

    private HttpResponse<String> send(HttpRequest.Builder request) throws IOException, InterruptedException {
        // Every request gets a 120-second timeout, separate from the client's 5-second connect
        // timeout.
        return client.send(request.timeout(Duration.ofSeconds(120)).build(),
            HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8));
    }

    /** The {@code I-annotation} elements of an XML answer. */
    public static NodeList xmlAnnotations(String body) throws Exception {
        // The body is parsed from its UTF-8 bytes. getElementsByTagName returns every I-annotation
        // element at any depth, in document order.
        return DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8))).getElementsByTagName("I-annotation");
    }

    public boolean isAlive() {
        return process.isAlive();
    }

    public String log() throws IOException {
        return Files.readString(log);
    }

    @Override
    public void close() throws IOException, InterruptedException {
        // Stop is skipped when the process has already exited, for example after a test stopped it
        // itself.
        if (process.isAlive()) {
            cli("stop");
            // The server gets 30 seconds to exit after stop before it is killed.
            if (!process.waitFor(30, TimeUnit.SECONDS)) process.destroyForcibly();
        }
        Files.deleteIfExists(log);
    }

    private static List<String> javaCommand(List<String> options) {
        // The java binary of the running JVM and the test class path let the child see the same
        // compiled classes and resources. The options precede the "server <command>" words that
        // callers append.
        List<String> command = new ArrayList<>(Arrays.asList(
            Path.of(System.getProperty("java.home"), "bin", "java").toString(),
            "-cp", System.getProperty("java.class.path"), TexterraCLI.class.getName()));
        command.addAll(options);
        return command;
    }

    private static int freePort() throws IOException {
        // Port 0 lets the operating system pick a free port. The socket is closed on return so the
        // server can bind that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }
}
