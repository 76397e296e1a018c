package ru.galrivex.modis.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.nio.CharBuffer;

/**
 * Utility class for streams processing.
 */
public abstract class StreamUtils {

    /**
     * Default size of buffer of bytes.
     */
    private final static int BufferSize = 1024;

    /**
     * Reads stream into string considering encoding.
     *
     * @param inputStream input stream.
     * @param encoding encoding.
     * @return string;
     * @throws IOException IO exception
     */
    public static String streamToString(InputStream inputStream, String encoding) throws IOException {
        // The result never holds more than BufferSize chars per read; the reader is not closed by
        // this method.
        final Reader inputStreamReader = new BufferedReader(new InputStreamReader(inputStream, encoding), BufferSize);
        final CharBuffer buffer = CharBuffer.allocate(BufferSize);
        final StringBuilder result = new StringBuilder();
        while (inputStreamReader.read(buffer) != -1) {
            // Flip so that append reads only the chars just filled.
            buffer.flip();
            result.append(buffer);
            buffer.clear();
        }
        return result.toString();
    }

    /**
     * Write all bytes from {@param input} to the {@param output}.
     * @param input source
     * @param output target
     * @return number of bytes read
     * @throws IOException IO exception
     */
    public static int copy(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[BufferSize];
        int read =  BufferSize;
        int total = 0;
        // Stops at end of stream (-1) and also on a 0-byte read.
        while (read > 0 && read != 0) {
            read = input.read(buffer, 0, BufferSize);
            if (read > 0 ) {
                output.write(buffer, 0, read);
                total += read;
            }
        }
        // Closes the input but not the output.
        input.close();
        return total;
    }
}
