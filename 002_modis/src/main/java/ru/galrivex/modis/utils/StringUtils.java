package ru.galrivex.modis.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * The class helper for strings.
 *
 */
public class StringUtils {

    /**
     * Create URL from string considering that string starts with schema name.
     *
     * @param spec string
     * @return URL
     * @throws MalformedURLException if the string is malformed
     */
    public static URL createURL(String spec) throws MalformedURLException {
        // A string without ':' makes protocol the whole string and resource empty; ref excludes the
        // leading '#'.
        try {
            int startPosition = indexOf(spec, ':');
            String protocol = spec.substring(0, startPosition);
            // The search starts after the scheme, so a '#' before the ':' is ignored; without a
            // '#' ref is the empty string.
            int endPosition = indexOf(spec, '#', startPosition + 1);
            String resource = spec.substring(startPosition + 1, endPosition);
            String ref = spec.substring(Math.min(endPosition + 1, spec.length()), spec.length());
            // URI quotes illegal characters in resource and ref here, so spaces etc. need not be
            // pre-escaped.
            URI uri = new URI(protocol, resource, ref);
            return uri.toURL();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        throw new MalformedURLException();
    }

    /**
     * Finds the index of a character in a string.
     *
     * @param s String that is going to be searched.
     * @param ch The character that is going to be searched.
     * @return the character index or the length of the string.
     */
    public static int indexOf(String s, int ch) {
        // Returning the length instead of -1 lets callers use the result directly as a substring
        // end.
        int index = s.indexOf(ch);
        return index != -1 ? index : s.length();
    }

    /**
     * Find the index of a character in a string starting from a given position.
     *
     * @param s String that is going to be searched.
     * @param ch Character to be searched.
     * @param fromIndex the start search position index.
     * @return index of the character or the length of the string.
     */
    public static int indexOf(String s, int ch, int fromIndex) {
        int index = s.indexOf(ch, fromIndex);
        return index != -1 ? index : s.length();
    }

    /**
     * Reads string from stream.
     *
     * @param inputStream input stream.
     * @return string
     * @throws IOException IO exception.
     */
    public static String readStream(InputStream inputStream) throws IOException {
        final StringBuilder buffer = new StringBuilder();
        // Uses the platform default charset.
        final InputStreamReader reader = new InputStreamReader(inputStream);
        final char[] charBuffer = new char[8192];
        int readCharsCount = 0;
        do {
            readCharsCount = reader.read(charBuffer);
            if (readCharsCount < 0) {
                // continue jumps to the loop condition, which then ends the loop.
                continue;
            }
            buffer.append(charBuffer, 0, readCharsCount);
        } while (readCharsCount >= 0);
        return buffer.toString();
    }

    /**
     * Get pattern that matches one of the strings from given collection.
     */
    public static String getAlternatePattern(Collection<String> strings) {
        // Rejected because "(?:" with nothing after it cannot be closed into a valid group.
        if (strings.isEmpty())
            throw new IllegalArgumentException("The given collection is empty.");
        // Duplicates are removed; HashSet order is unspecified, so the order of alternatives
        // varies.
        final Set<String> stringSet = new HashSet<String>(strings);
        final StringBuilder sb = new StringBuilder("(?:");
        for (String str : stringSet) {
            // quote makes each string match literally, e.g. {"a.b"} gives "(?:\Qa.b\E)".
            sb.append(Pattern.quote(str)).append('|');
        }
        // Replaces the trailing '|' with the closing parenthesis.
        sb.setCharAt(sb.length() - 1, ')');
        return sb.toString();
    }

    /**
     * Get pattern that matches one of the strings from given array.
     */
    public static String getAlternatePattern(String[] strings) {
        return getAlternatePattern(Arrays.asList(strings));
    }
}
