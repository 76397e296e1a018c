package ru.galrivex.texterra.core.nlp.serializers;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

import org.apache.commons.io.input.CharSequenceInputStream;
import org.apache.commons.io.input.ReaderInputStream;
import org.apache.commons.io.output.WriterOutputStream;

/**
 * Utility class for writing objects into streams and then reading them afterwards.
 * The particular serializer implementation is taken from the configuration file.
 */
public class SerializationHelper {
    /**
     * The same charset is used whenever characters are turned into bytes and back, so write and
     * read round-trip text.
     */
    private static final String ENCODING = "UTF-8";

    /**
     * Resolved when the class loads, so a bad serializer configuration makes the first use of this
     * class fail.
     */
    private static final ISerializer defaultSerializer =
            ConfigurableSerializerFactory.getInstance().create();

    /**
     * Writes the object into an output stream.
     *
     * @param serializer serializer object
     * @param obj object to write
     * @param out output stream
     */
    @Deprecated
    public static void write(ISerializer serializer, Object obj, OutputStream out) {
        serializer.write(obj, out);
    }

    /**
     * Writes the object into a writer.
     *
     * @param serializer serializer object
     * @param obj object to write
     * @param writer writer
     */
    public static void write(ISerializer serializer, Object obj, Writer writer) {
        // The WriterOutputStream is not flushed or closed here, so bytes held in its buffer may
        // not reach the writer.
        write(serializer, obj, new WriterOutputStream(writer, ENCODING));
    }

    /**
     * Writes the object into a string.
     *
     * @param serializer serializer object
     * @param obj object to write
     * @return string representation
     */
    public static String write(ISerializer serializer, Object obj) {
        StringWriter writer = new StringWriter();
        // Output reaches the string only as far as the WriterOutputStream hands it on.
        write(serializer, obj, writer);
        return writer.toString();
    }

    /**
     * Writes the object into an output stream.
     *
     * @param obj object to write
     * @param out output stream
     */
    @Deprecated
    public static void write(Object obj, OutputStream out) {
        write(defaultSerializer, obj, out);
    }

    /**
     * Writes the object into a writer.
     *
     * @param obj object to write
     * @param writer writer
     */
    @Deprecated
    public static void write(Object obj, Writer writer) {
        write(defaultSerializer, obj, writer);
    }

    /**
     * Writes the object into a string.
     *
     * @param obj object to write
     * @return string representation
     */
    @Deprecated
    public static String write(Object obj) {
        return write(defaultSerializer, obj);
    }

    /**
     * Reads an object of given class from a input stream.
     *
     * @param serializer serializer object
     * @param c class of the object to read
     * @param in input stream
     * @param <T> the type of c
     * @return object
     */
    @Deprecated
    public static <T> T read(ISerializer serializer, Class<T> c, InputStream in) {
        return serializer.read(c, in);
    }

    /**
     * Reads an object of given class from a reader.
     *
     * @param serializer serializer object
     * @param c class of the object to read
     * @param reader reader
     * @param <T> the type of c
     * @return object
     */
    public static <T> T read(ISerializer serializer, Class<T> c, Reader reader) {
        // The reader's characters are encoded to UTF-8 bytes for the serializer.
        return serializer.read(c, new ReaderInputStream(reader, ENCODING));
    }

    /**
     * Reads an object of given class from a string.
     *
     * @param serializer serializer object
     * @param c class of the object to read
     * @param data string representation
     * @param <T> the type of c
     * @return object
     */
    public static <T> T read(ISerializer serializer, Class<T> c, String data) {
        // Gives the same byte view as the Reader overload, from an in-memory string.
        return serializer.read(c, new CharSequenceInputStream(data, ENCODING));
    }

    /**
     * Reads an object of given class from a input stream.
     *
     * @param c class of the object to read
     * @param in input stream
     * @param <T> the type of c
     * @return object
     */
    @Deprecated
    public static <T> T read(Class<T> c, InputStream in) {
        return read(defaultSerializer, c, in);
    }

    /**
     * Reads an object of given class from a reader.
     *
     * @param c class of the object to read
     * @param reader reader
     * @param <T> the type of c
     * @return object
     */
    @Deprecated
    public static <T> T read(Class<T> c, Reader reader) {
        return read(defaultSerializer, c, reader);
    }

    /**
     * Reads an object of given class from a string.
     *
     * @param c class of the object to read
     * @param data string representation
     * @param <T> the type of c
     * @return object
     */
    @Deprecated
    public static <T> T read(Class<T> c, String data) {
        return read(defaultSerializer, c, data);
    }
}
