/*
 * Checks the CLI in two ways. main() with no arguments runs in this JVM with System.out captured,
 * and a whole server life cycle is driven through ServerProcess, whose status, start and stop
 * calls are separate CLI processes. The life-cycle test writes a configuration file that moves the
 * REST path from "texterra" to "other" and passes it with -c, so the answers also show that such a
 * file is read.
 */
package ru.galrivex.texterra.cli;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class TexterraCLITest {

    @Test
    void noArgumentsPrintsHelp() {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // An auto-flushing UTF-8 stream puts all of main's output into the buffer; the original
        // stream is restored in finally even if main throws.
        System.setOut(new PrintStream(buffer, true, StandardCharsets.UTF_8));
        try {
            TexterraCLI.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        String help = buffer.toString(StandardCharsets.UTF_8);
        assertTrue(help.startsWith("usage: "), help);
        assertTrue(help.contains("server ") && help.contains("-S PROPERTY=VALUE"), help);
    }

    /** start, a second start, status and stop, with the REST path set by a -c file. */
    @Test
    void serverStartsReportsStatusAndStops() throws Exception {
        Path config = Files.createTempFile("texterra", ".xml");
        // The nested elements follow the REST server's package and class name and end in its
        // "path" property.
        Files.writeString(config, "<configuration><ru><galrivex><texterra><cli><server><rest><TexterraRESTServer>"
            + "<path>other</path></TexterraRESTServer></rest></server></cli></texterra></galrivex></ru></configuration>");
        try (ServerProcess server = ServerProcess.start("-c", config.toString())) {
            assertEquals("Server has started", server.cli("status").strip());
            // The base path now answers under "other".
            assertEquals("Texterra REST API InterfaceSelector is here", server.get("/other/").body());
            // The default path is no longer served once the file moves it.
            assertEquals(404, server.get("/texterra/").statusCode());

            // A second start while the server runs only reports it and leaves the running process
            // alive.
            assertTrue(server.cli("start").contains("Server is currently running"));
            assertTrue(server.isAlive());

            assertEquals("Server is stopped.", server.cli("stop").strip());
            // Waits up to 100 times 100 ms, ten seconds, for the process to exit after stop.
            for (int i = 0; i < 100 && server.isAlive(); i++) Thread.sleep(100);
            assertFalse(server.isAlive());
            // Status is a fresh CLI process, so it still answers after the server has gone.
            assertEquals("Server is stopped", server.cli("status").strip());
        } finally {
            Files.deleteIfExists(config);
        }
    }
}
