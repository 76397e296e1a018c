/*
 * Writes a multipart/form-data body into an output stream. The caller sets the stream, adds file
 * parts one after another, then calls close, which writes the closing boundary, flushes and closes
 * the stream. The boundary is a fixed constant, and getContentTypeString gives the header value
 * that matches it.
 */
package ru.galrivex.modis.utils.http;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import ru.galrivex.modis.utils.StreamUtils;

public class HttpMultipartData {

    private static final String CRLF = "\r\n";

    private static final String twoHyphens = "--";

    private static final String commonBoundary = "**MULTIPART*BOUNDARY**";

    private DataOutputStream stream;

    private String boundary = generateBoundary();

    private void writeBoundary() throws IOException {
        stream.writeBytes(twoHyphens + boundary + CRLF);
    }

    protected void writeFinalBoundary() throws IOException {
        stream.writeBytes(twoHyphens + boundary + twoHyphens + CRLF);
    }

    public static String generateBoundary() {
        return commonBoundary;
    }

    public String getContentTypeString() {
        return "multipart/form-data;boundary=" + getBoundary();
    }

    public String getBoundary() {
        return boundary;
    }

    /**
     * Must be called before addMultipartFile or close, since both write through this wrapper.
     */
    public void setStream(OutputStream stream) {
        this.stream = new DataOutputStream(stream);
    }

    public void addMultipartFile(String fieldName, String filename, String fileType, InputStream stream) throws IOException {
        writeBoundary();
        // Each part opens with its boundary line, then headers, then a blank line (the second CRLF
        // below), then the raw bytes.
        this.stream.writeBytes("Content-Disposition: form-data; name=\"" + fieldName + "\";filename=\""
                + filename + "\"" + CRLF);
        this.stream.writeBytes("Content-Type: " + fileType + CRLF + CRLF);
        StreamUtils.copy(stream, this.stream);
        // The CRLF ends the part's data before the next boundary line.
        this.stream.writeBytes(CRLF);
    }

    public void close() throws IOException {
        writeFinalBoundary();
        stream.flush();
        stream.close();
    }

}
