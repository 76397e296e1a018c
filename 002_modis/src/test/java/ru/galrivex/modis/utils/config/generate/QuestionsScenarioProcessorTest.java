/*
 * Plays an interactive question scenario with scripted standard input and captured standard
 * output. It checks the answers written into the target configuration, the offered default, the
 * rejection of an invalid answer, the message chosen by the answer and the failure once input runs
 * out.
 */
package ru.galrivex.modis.utils.config.generate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;

import org.apache.commons.configuration.XMLConfiguration;
import org.junit.jupiter.api.Test;

class QuestionsScenarioProcessorTest {

    /**
     * Parses XML text into a configuration in memory.
     */
    private static XMLConfiguration xml(String text) throws Exception {
        XMLConfiguration config = new XMLConfiguration();
        config.load(new StringReader(text));
        return config;
    }

    /** Utils keeps one reader over System.in from its first use, so the whole dialogue is one input. */
    @Test
    void answersScenarioFromInputStream() throws Exception {
        // Two questions: the first sets server.port, the second sets both server.mode and
        // client.mode, accepts only fast or slow, and prints a message chosen by the answer.
        XMLConfiguration scenario = xml("<scenario>"
                + "<question><message>Port?</message><property>server.port</property></question>"
                + "<question><message>Mode?</message><property>server.mode</property><property>client.mode</property>"
                + "<validanswer><item>fast</item><item>slow</item></validanswer>"
                + "<if answer=\"FAST\">Fast mode chosen</if><if answer=\"slow\">Slow mode chosen</if></question>"
                + "</scenario>");
        XMLConfiguration target = xml("<config><server><port>8080</port></server></config>");

        // Keeps the real streams so that finally can restore them for later tests.
        InputStream stdin = System.in;
        PrintStream stdout = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Three lines: an empty answer keeps the default 8080 for the port, "medium" is rejected
        // as invalid, and "fast" is accepted.
        System.setIn(new ByteArrayInputStream("\nmedium\nfast\n".getBytes(StandardCharsets.UTF_8)));
        // An autoflushing UTF-8 stream, so everything printed is in the buffer when it is decoded
        // below.
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        try {
            new QuestionsScenarioProcessor(target).processScenario(scenario);

            assertEquals("8080", target.getString("server.port"));
            assertEquals("fast", target.getString("server.mode"));
            assertEquals("fast", target.getString("client.mode"));
            String dialogue = printed.toString(StandardCharsets.UTF_8);
            assertTrue(dialogue.contains("Default: 8080"), dialogue);
            assertTrue(dialogue.contains("Invalid answer!"), dialogue);
            // The message for "FAST" is printed for the answer "fast", so the match ignores case,
            // and the slow message is not printed.
            assertTrue(dialogue.contains("Fast mode chosen") && !dialogue.contains("Slow"), dialogue);

            // the input has ended: the next question fails instead of asking forever
            assertThrows(IOException.class, () -> new QuestionsScenarioProcessor(target).processScenario(scenario));
        } finally {
            System.setIn(stdin);
            System.setOut(stdout);
        }
    }
}
