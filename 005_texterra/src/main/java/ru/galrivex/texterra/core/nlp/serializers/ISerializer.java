package ru.galrivex.texterra.core.nlp.serializers;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * An API for sequential reading/writing data from/to streams.
 */
public interface ISerializer {
    /**
     * Writes one object to the stream; what bytes come out depends on the implementation.
     */
    void write(Object obj, OutputStream out);

    <T> T read(Class<T> c, InputStream in);
}
