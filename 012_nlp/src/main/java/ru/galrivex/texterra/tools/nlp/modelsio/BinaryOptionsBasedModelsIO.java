package ru.galrivex.texterra.tools.nlp.modelsio;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

import ru.galrivex.modis.utils.ClasspathUtils;
import ru.galrivex.texterra.core.exceptions.TexterraConfigException;
import ru.galrivex.texterra.core.exceptions.TexterraSystemException;
import ru.galrivex.texterra.tools.nlp.datamodel.NLPDocumentOptions;

/**
 * Models stored with Java serialization: the model is the single object of the resource
 * {@code <models path>/<modelName>} (see {@link AbstractOptionsBasedModelsIO}).
 *
 * @param <T> the type of the model
 */
public class BinaryOptionsBasedModelsIO<T> extends AbstractOptionsBasedModelsIO<T> {

    private static final long serialVersionUID = 2862460325412278453L;

    private final String modelName;

    public BinaryOptionsBasedModelsIO(String modelName) {
        this.modelName = modelName;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T load(NLPDocumentOptions options) {
        // wrap goes around the buffered stream, so the zipped form decompresses buffered bytes.
        // ObjectInputStream reads its header in the constructor, so a resource in the wrong form
        // fails here with an IOException.
        try (ObjectInputStream in = new ObjectInputStream(wrap(new BufferedInputStream(
                ClasspathUtils.getResourceAsStream(getModelsPath(options), modelName))))) {
            // The cast is unchecked: a model of another type shows up only where the caller uses
            // it, as a ClassCastException.
            return (T) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            // A model that can't be read is a configuration error; a failed save below is a system
            // error.
            throw new TexterraConfigException("Can't load model " + modelName + " for " + options, e);
        }
    }

    @Override
    public void save(NLPDocumentOptions options, T model) {
        // Closing the ObjectOutputStream closes the wrapped streams too, which for GZIP writes the
        // trailer; the file is complete only after close.
        try (ObjectOutputStream out = new ObjectOutputStream(wrap(new BufferedOutputStream(
                new FileOutputStream(makeModelFile(options, modelName)))))) {
            out.writeObject(model);
        } catch (IOException e) {
            throw new TexterraSystemException("Can't save model " + modelName + " for " + options, e);
        }
    }

    /**
     * Decorates the stream a model is read from; the plain binary form reads it as it is.
     */
    InputStream wrap(InputStream in) throws IOException {
        return in;
    }

    /**
     * Decorates the stream a model is written to; the plain binary form writes it as it is.
     */
    OutputStream wrap(OutputStream out) throws IOException {
        return out;
    }
}
