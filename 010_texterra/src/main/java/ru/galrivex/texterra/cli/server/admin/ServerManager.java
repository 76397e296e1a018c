/*
 * Client side of the admin protocol: opens a socket to localhost on the scope's admin port, sends
 * one newline-terminated command and, for status, reads back a Status name.
 */
package ru.galrivex.texterra.cli.server.admin;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.Socket;

public final class ServerManager {

    public static void stop(String scope) {
        try (Socket socket = new Socket("localhost", TexterraAdminServer.getPort(scope))) {
            SocketUtil.write(TexterraAdminServer.SHUTDOWN_COMMAND, socket);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static TexterraAdminServer.Status getStatus(String scope) {
        try (Socket socket = new Socket("localhost", TexterraAdminServer.getPort(scope))) {
            SocketUtil.write(TexterraAdminServer.STATUS, socket);
            return TexterraAdminServer.Status.valueOf(SocketUtil.read(socket, computeMaxMessageLength()));
        } catch (IOException | RuntimeException e) {
            // A refused connection when no server listens, a read failure or an unknown reply all
            // report Stopped, which is what lets start proceed.
            return TexterraAdminServer.Status.Stopped;
        }
    }

    /**
     * Gives the longest Status name, 7 for Loading, Started and Stopped; read() allows one more
     * char for the newline.
     */
    private static int computeMaxMessageLength() {
        int length = 0;
        for (TexterraAdminServer.Status status: TexterraAdminServer.Status.values()) {
            length = Math.max(length, status.name().length());
        }
        return length;
    }
}
