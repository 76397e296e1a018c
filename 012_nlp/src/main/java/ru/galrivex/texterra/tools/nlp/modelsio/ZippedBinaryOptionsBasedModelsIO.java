package ru.galrivex.texterra.tools.nlp.modelsio;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Models stored like {@link BinaryOptionsBasedModelsIO}, with the serialized form compressed by
 * GZIP; suits large models such as whole pipeline nodes.
 *
 * @param <T> the type of the model
 */
public class ZippedBinaryOptionsBasedModelsIO<T> extends BinaryOptionsBasedModelsIO<T> {

    private static final long serialVersionUID = -1563357862386040737L;

    public ZippedBinaryOptionsBasedModelsIO(String modelName) {
        super(modelName);
    }

    @Override
    InputStream wrap(InputStream in) throws IOException {
        // GZIPInputStream reads the GZIP header in its constructor, so an uncompressed resource
        // fails at load with an IOException.
        return new GZIPInputStream(in);
    }

    @Override
    OutputStream wrap(OutputStream out) throws IOException {
        // The constructor writes the header; the trailer is written only on close.
        return new GZIPOutputStream(out);
    }
}
