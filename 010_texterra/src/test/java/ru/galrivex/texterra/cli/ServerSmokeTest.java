package ru.galrivex.texterra.cli;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ServerSmokeTest {
    @Test
    void startsAndStops() throws Exception {
        try (ServerProcess server = ServerProcess.start()) {
            assertTrue(server.get("/").body().length() > 0);
        }
    }
}
