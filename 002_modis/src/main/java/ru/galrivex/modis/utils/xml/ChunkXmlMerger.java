package ru.galrivex.modis.utils.xml;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.CharBuffer;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Concatenates chunked XML files that share one header and one container element into a single
 * document with one closing container tag.
 */
public class ChunkXmlMerger {

    private static final int BUFFER_SIZE = 1024;

    /**
     * Group 1 is the text up to the end of the line holding the first tag after a leading one (for
     * example an XML declaration followed by the root start tag); group 2 is that tag's name. Lines
     * may end with LF or CRLF.
     */
    private static final Pattern containerTagPattern =
            Pattern.compile("(<.*>.*\\r?\\n?<([\\w:]*).*>\\r?\\n?)");

    private CharBuffer buffer = CharBuffer.allocate(BUFFER_SIZE);

    private int bufferUsedCapacity;
    private String header = null;
    private String containerTagName = null;

    private int bodyStart;
    private int bodyEnd;

    /**
     * Needs at least two inputs plus the output path; the last argument is always the output file.
     */
    public static void main(String[] args) throws IOException {
        if (args.length < 3)
            usage();
        else
            new ChunkXmlMerger().merge(
                    Arrays.copyOfRange(args, 0, args.length - 1),
                    args[args.length - 1]);
    }

    public void merge(String[] inputFiles, String outputFile) throws IOException {
        FileWriter writer = new FileWriter(outputFile);

        // Only the first file's header is written; later headers are read just to check they match
        // and to skip past them.
        processFirst(new FileReader(inputFiles[0]), writer);

        for (int i = 1; i < inputFiles.length; i++) {
            FileReader reader = new FileReader(inputFiles[i]);
            processHeader(reader);
            processBody(reader, writer);
        }

        finish(writer);
    }

    /**
     * Appends the single closing container tag that processBody held back from every input.
     */
    private void finish(FileWriter writer) throws IOException {
        writer.write(new StringBuilder("</")
                .append(containerTagName)
                .append(">\n").toString());
        writer.close();
    }

    private void processFirst(InputStreamReader reader, OutputStreamWriter writer) throws IOException {
        processHeader(reader);
        writer.write(header);
        processBody(reader, writer);
    }

    /**
     * Only the first read of up to 1024 characters is searched, so the header and container start
     * tag must fit inside it or the match fails.
     */
    private void processHeader(InputStreamReader reader) throws IOException {
        StringBuilder builder = new StringBuilder();

        bufferUsedCapacity = reader.read(buffer);

        if (bufferUsedCapacity != -1) {
            builder.append(buffer.array());
            Matcher matcher = containerTagPattern.matcher(builder);
            if (matcher.find()) {
                saveHeader(matcher.group(1));
                containerTagName = matcher.group(2);
                // The body of this file starts right after the header, in the buffer's
                // coordinates.
                bodyStart = matcher.end();

            } else {
                throw new RuntimeException("Cannot find container tag in the input.");
            }
        } else {
            throw new RuntimeException("Empty input. Please provide correct xml document.");
        }

    }

    /**
     * The first header seen becomes the reference; any later one that differs stops the merge.
     */
    private void saveHeader(String header) {
        if (this.header == null) {
            this.header = header;
        } else if (!this.header.equals(header)) {
            throw new RuntimeException("All processed documents should have the same header.");
        }
    }

    /**
     * Copies buffered text from bodyStart up to the closing container tag (exclusive), or up to
     * the chars read if the tag is not in this chunk, less its last chars that could start the tag.
     */
    private void processBody(InputStreamReader reader, OutputStreamWriter writer) throws IOException {
        Pattern pattern = Pattern.compile("</" + containerTagName + ">");
        String previousChunk = "";
        boolean closed;

        do {
            // The text held back from the previous read is prepended so a closing tag split across
            // two reads can still be found.
            StringBuilder text = new StringBuilder(previousChunk)
                    .append(buffer.array(), bodyStart, bufferUsedCapacity - bodyStart);
            Matcher matcher = pattern.matcher(text);
            closed = matcher.find();
            // Without the tag, the last chars that could start it wait for the next read.
            bodyEnd = closed ? matcher.start() : Math.max(0, text.length() - pattern.pattern().length() + 1);
            previousChunk = closed ? "" : text.substring(bodyEnd);

            writer.append(text, 0, bodyEnd);
            // Only the first chunk of a file skips the header; later chunks are copied from their
            // start.
            bodyStart = 0;
            buffer.clear();
        } while (!closed && (bufferUsedCapacity = reader.read(buffer)) != -1);
        writer.append(previousChunk);
    }

    private static void usage() {
        System.out.println(String.format("%s <input file1> ... <input fileN> <output file>\n N >= 2",
                ChunkXmlMerger.class.getName()));
    }
}
