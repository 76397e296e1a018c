/*
 * Reads and writes single-line messages on a socket; write uses the platform default charset.
 */
package ru.galrivex.texterra.cli.server.admin;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public final class SocketUtil {

    private static final char NEWLINE = '\n';
    private static final char SPACE = ' ';

    /**
     * Reads at most length+1 bytes, stopping at the first byte below a space, such as the newline,
     * or at end of stream (-1). For example, length 8 and input STATUS\n return STATUS.
     */
    public static String read(Socket socket, int length) throws IOException {
        length++; // last character may be newline
        InputStream input = socket.getInputStream();
        int c;
        char[] buffer = new char[length];
        int i;
        for (i = 0; i < length && (c = input.read()) >= SPACE; i++) {
            buffer[i] = (char) c;
        }
        return new String(buffer, 0, i);
    }

    public static void write(String message, Socket socket) throws IOException {
        OutputStream output = socket.getOutputStream();
        output.write(message.getBytes());
        output.write(NEWLINE);
        output.flush();
    }
}
