package ru.galrivex.texterra.core.nlp.factories;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

import org.apache.commons.io.IOUtils;

import ru.galrivex.texterra.core.exceptions.TexterraSystemException;
import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;

public interface IDocumentFactory {
    /**
     * Creates a single {@link INLPDocument} from textual data
     * @param text document raw text
     * @return document
     */
    INLPDocument create(String text);

    /**
     * Creates a single {@link INLPDocument} from textual data.
     * The text is formed by reading full input stream content as String.
     * The {@code UTF-8} encoding is assumed.
     * @param inputStream input stream to read the text from
     * @return document
     */
    default INLPDocument create(InputStream inputStream) {
        // The encoding is fixed to UTF-8 instead of the platform default.
        return create(inputStream, "UTF-8");
    }

    /**
     * Creates a single {@link INLPDocument} from textual data.
     * The text is formed by reading full input stream content as String.
     * @param inputStream input stream to read the text from
     * @param encoding input stream encoding, if {@code null} the default encoding is used
     * @return document
     */
    default INLPDocument create(InputStream inputStream, String encoding) {
        try {
            // Reads the stream to its end but does not close it; closing stays with the caller.
            return create(IOUtils.toString(inputStream, encoding));
        } catch (IOException e) {
            throw new TexterraSystemException(e);
        }
    }

    /**
     * Creates a single {@link INLPDocument} from textual data.
     * The text is formed by reading full reader content as String.
     * @param reader reader to read the text from
     * @return document
     */
    default INLPDocument create(Reader reader) {
        try {
            // Reads the reader to its end but does not close it.
            return create(IOUtils.toString(reader));
        } catch (IOException e) {
            throw new TexterraSystemException(e);
        }
    }
}
