package ru.galrivex.modis.utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Utility class for easier work with resources from the classpath.
 *
 */
public class ClasspathUtils {

    /**
     * Reads a resource from the classpath and returns
     * the resource as stream.
     *
     * @param location base path of the resource
     * @param fileName file name of the resource
     * @return an {@link java.io.InputStream} object
     * @throws IOException If the resource cannot be read.
     */
    public static InputStream getResourceAsStream(String location, String fileName)
            throws IOException {
        return getResourceAsStream(composeName(location, fileName));
    }

    /**
     * Compose resource name with appropriate slash.
     */
    private static String composeName(String location, String fileName) {
        // Empty location or fileName throws StringIndexOutOfBoundsException from charAt.
        int len = location.length();
        // Drops only one trailing separator: "a/" plus "/b" gives "a/b", but "a//" plus "b" gives
        // "a//b".
        if (isSlashOrBackslash(location.charAt(len - 1))) {
            location = location.substring(0, len - 1);
        }
        if (isSlashOrBackslash(fileName.charAt(0))) {
            fileName = fileName.substring(1);
        }
        // Always joins with a forward slash, since class loader resource names use '/'.
        return location + '/' + fileName;
    }

    /**
     * Check whether a char is slash or not.
     */
    private static boolean isSlashOrBackslash(char ch) {
        return ch == '\\' || ch == '/';
    }

    /**
     * Reads a resource from the classpath and returns
     * the resource as stream.
     *
     * @param resourceName full path to the resource (path name and file name)
     * @return an {@link java.io.InputStream} object
     * @throws IOException If the resource cannot be read.
     */
    public static InputStream getResourceAsStream(String resourceName) throws IOException {
        final ClassLoader classLoader = getClassLoader();
        // getClassLoader never returns null in the shown code, so this check does not fire in
        // practice.
        if (null == classLoader) throw new IOException("Resource not found: "+resourceName);
        // The name is taken relative to the classpath root, with no leading slash.
        final InputStream stream = classLoader.getResourceAsStream(resourceName);

        if (stream == null) {
            throw new IOException("Resource not found: " + resourceName);
        }
        return stream;
    }

    /**
     * Reads a resource from the classpath and returns the resource URL.
     *
     * @param resourceName full path to the resource (path name and file name)
     * @return an {@link java.net.URL} object
     */
    public static URL getResource(String resourceName) {
        // Returns null, not an exception, when the resource is absent.
        return getClassLoader().getResource(resourceName);
    }

    /**
     * Return class loader.
     */
    private static ClassLoader getClassLoader() {
        // Falls back to the system loader because getClassLoader() returns null for
        // bootstrap-loaded classes.
        ClassLoader classLoader = ClasspathUtils.class.getClassLoader();
        if (null == classLoader) classLoader = ClassLoader.getSystemClassLoader();
        return classLoader;
    }
}
