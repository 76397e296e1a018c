/*
 * Tests ChunkXmlMerger, which is called with input chunk paths followed by an output path. Each
 * chunk file is a full document with an XML declaration, one root and numbered item elements.
 * After merging, the output is parsed with DOM to check that the ids of all inputs appear once and
 * in argument order, and that the root's closing tag appears once, including when a closing tag
 * straddles a 1024 or 2048 character offset or the root has a namespace prefix. The last two tests
 * cover printing the usage line for too few arguments and failing when headers differ.
 */
package ru.galrivex.modis.utils.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;
import org.w3c.dom.NodeList;

class ChunkXmlMergerTest {

    @TempDir
    Path dir;

    /**
     * Writes items with ids from to to-1, ending every line with eol, and returns the path as a
     * string because main takes string arguments.
     */
    private String chunk(Path file, int from, int to, String eol) throws Exception {
        StringBuilder text = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + eol + "<items>" + eol);
        for (int i = from; i < to; i++) {
            text.append("  <item id=\"").append(i).append("\">value ").append(i).append("</item>").append(eol);
        }
        Files.writeString(file, text.append("</items>").append(eol));
        return file.toString();
    }

    /** A chunk whose closing tag begins at char offset closingAt, padded with spaces before it. */
    private String chunkClosingAt(Path file, int from, int to, int closingAt) throws Exception {
        // Pads with closingAt minus the tag's offset spaces. For example, a tag found at 1000 with
        // closingAt 1018 gets 18 spaces, which pushes it to 1018. closingAt must not be less than
        // the current offset, or repeat throws. The content is ASCII, so char offsets equal byte
        // offsets.
        chunk(file, from, to, "\n");
        String text = Files.readString(file);
        int tag = text.lastIndexOf("</items>");
        Files.writeString(file, text.substring(0, tag) + " ".repeat(closingAt - tag) + text.substring(tag));
        return file.toString();
    }

    private String chunk(Path file, int from, int to) throws Exception {
        return chunk(file, from, to, "\n");
    }

    @ParameterizedTest
    @ValueSource(strings = {"\n", "\r\n"})
    void mergesChunksIntoOneDocumentInOrder(String eol) throws Exception {
        String in1 = chunk(dir.resolve("in1.xml"), 0, 3, eol);
        String in2 = chunk(dir.resolve("in2.xml"), 3, 40, eol);
        String in3 = chunk(dir.resolve("in3.xml"), 40, 42, eol);
        // The middle chunk holds 37 items, and the test relies on it being longer than 1024 bytes.
        assertTrue(Files.size(Path.of(in2)) > 1024);
        Path out = dir.resolve("out.xml");

        ChunkXmlMerger.main(new String[] {in1, in2, in3, out.toString()});

        NodeList items = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(out.toFile())
                .getDocumentElement().getElementsByTagName("item");
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < items.getLength(); i++) {
            ids.add(((org.w3c.dom.Element) items.item(i)).getAttribute("id"));
        }
        List<String> expected = new ArrayList<>();
        for (int i = 0; i < 42; i++) {
            expected.add(String.valueOf(i));
        }
        // Ids 0 to 41 in order mean each chunk's items were copied once and in argument order
        // under a single root.
        assertEquals(expected, ids);
    }

    @Test
    void closingTagAcrossTheReadBoundaryIsWrittenOnce() throws Exception {
        // The tag </items> is 8 characters long. Starting at 1018 it spans 1018 to 1025, starting
        // at 1022 it spans 1022 to 1029, and starting at 2044 it spans 2044 to 2051, so each one
        // crosses the 1024 or 2048 offset. The items before the tag fit below those offsets.
        String in1 = chunkClosingAt(dir.resolve("in1.xml"), 0, 20, 1018);
        String in2 = chunkClosingAt(dir.resolve("in2.xml"), 20, 40, 1022);
        String in3 = chunkClosingAt(dir.resolve("in3.xml"), 40, 80, 2044);
        Path out = dir.resolve("out.xml");

        ChunkXmlMerger.main(new String[] {in1, in2, in3, out.toString()});

        String merged = Files.readString(out);
        // The first and last index are equal only when the closing tag occurs exactly once.
        assertEquals(merged.indexOf("</items>"), merged.lastIndexOf("</items>"));
        NodeList items = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(out.toFile())
                .getDocumentElement().getElementsByTagName("item");
        assertEquals(80, items.getLength());
        for (int i = 0; i < 80; i++) {
            assertEquals(String.valueOf(i), ((org.w3c.dom.Element) items.item(i)).getAttribute("id"));
        }
    }

    @Test
    void prefixedRootIsClosedOnce() throws Exception {
        String[] files = new String[3];
        for (int i = 0; i < 2; i++) {
            Path in = dir.resolve("in" + i + ".xml");
            // The root carries the prefix c bound to urn:c, so its closing tag is </c:items>, not
            // </items>.
            Files.writeString(in, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<c:items xmlns:c=\"urn:c\">\n  <item id=\""
                    + i + "\"/>\n</c:items>\n");
            files[i] = in.toString();
        }
        files[2] = dir.resolve("out.xml").toString();

        ChunkXmlMerger.main(files);

        String merged = Files.readString(Path.of(files[2]));
        assertEquals(merged.indexOf("</c:items>"), merged.lastIndexOf("</c:items>"));
        assertEquals(2, DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(Path.of(files[2]).toFile())
                .getDocumentElement().getElementsByTagName("item").getLength());
    }

    @Test
    void fewerThanThreeArgumentsPrintsUsage() throws Exception {
        PrintStream stdout = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Captures stdout so that the usage text can be checked, and restores the original stream
        // in finally even if main throws.
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            // One input plus an output makes two arguments, one fewer than the three needed.
            ChunkXmlMerger.main(new String[] {chunk(dir.resolve("in.xml"), 0, 1), dir.resolve("out.xml").toString()});
        } finally {
            System.setOut(stdout);
        }
        assertTrue(printed.toString("UTF-8").contains("<input file1> ... <input fileN> <output file>"));
        // Printing usage leaves no output file behind.
        assertFalse(Files.exists(dir.resolve("out.xml")));
    }

    @Test
    void differentHeaderStopsTheMerge() throws Exception {
        String in1 = chunk(dir.resolve("in1.xml"), 0, 1);
        Path other = dir.resolve("other.xml");
        // A different root name and an XML declaration without an encoding give this file a header
        // that differs from the chunk's.
        Files.writeString(other, "<?xml version=\"1.0\"?>\n<other>\n  <item id=\"1\"/>\n</other>\n");

        // Calls merge directly with the input array and the output path, so the exception reaches
        // the test instead of stopping at main.
        RuntimeException e = assertThrows(RuntimeException.class, () -> new ChunkXmlMerger().merge(
                new String[] {in1, other.toString()}, dir.resolve("out.xml").toString()));
        assertEquals("All processed documents should have the same header.", e.getMessage());
    }
}
